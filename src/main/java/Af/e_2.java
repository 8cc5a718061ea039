// Dagger's Factory under the short name the generated factories implement.
package Af;

public interface e_2<T> extends dagger.internal.Factory<T> {
}
