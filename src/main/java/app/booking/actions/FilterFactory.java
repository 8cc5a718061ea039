/*
 * Dagger factory that hands out the Filter from the held FilterHolder on each get().
 */
package app.booking.actions;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class FilterFactory implements Factory {
    private final FilterHolder delegate;

    public FilterFactory(FilterHolder delegate) {
        this.delegate = delegate;
    }

    public static FilterFactory create(FilterHolder delegate) {
        return new FilterFactory(delegate);
    }

    public static Filter newInstance(FilterHolder delegate) {
        // A null from filter() throws NullPointerException here; FilterHolder as shown always
        // returns the shared DefaultFilter.INSTANCE.
        return (Filter) Preconditions.checkNotNullFromProvides(delegate.filter());
    }

    @Override
    public Filter get() {
        return newInstance(delegate);
    }
}
