// Dagger's Factory under the package some generated factories import.
package inject;

public interface Factory<T> extends dagger.internal.Factory<T> {
}
