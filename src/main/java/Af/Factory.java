// Dagger's Factory under the short package the generated factories import.
package Af;

public interface Factory<T> extends dagger.internal.Factory<T> {
}
