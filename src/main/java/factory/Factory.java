// Dagger's Factory under the package the generated factories import.
package factory;

public interface Factory<T> extends dagger.internal.Factory<T> {
}
