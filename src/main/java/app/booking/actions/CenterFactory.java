/*
 * Dagger factory that hands out the AreaCenter from the held CenterHolder on each get().
 */
package app.booking.actions;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CenterFactory implements Factory {
    private final CenterHolder delegate;

    public CenterFactory(CenterHolder delegate) {
        this.delegate = delegate;
    }

    public static CenterFactory create(CenterHolder delegate) {
        return new CenterFactory(delegate);
    }

    public static AreaCenter newInstance(CenterHolder delegate) {
        // checkNotNullFromProvides throws NullPointerException on a null result; CenterHolder as
        // shown always returns the shared DefaultAreaCenter.INSTANCE.
        return (AreaCenter) Preconditions.checkNotNullFromProvides(delegate.center());
    }

    @Override
    public AreaCenter get() {
        return newInstance(delegate);
    }
}
