// Dagger's Preconditions.checkNotNullFromProvides under the short names the generated factories call.
package Af;

public final class i_2 {
    private i_2() {
    }

    public static <T> T e(T reference) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(reference);
    }
}
