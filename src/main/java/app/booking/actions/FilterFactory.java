package app.booking.actions;

/**
 * Every get() goes through FilterHolder.filter(), which always returns DefaultFilter.INSTANCE.
 */
public final class FilterFactory implements Af.e_2 {
    private final FilterHolder delegate;

    public FilterFactory(FilterHolder delegate) {
        this.delegate = delegate;
    }

    public static FilterFactory create(FilterHolder delegate) {
        return new FilterFactory(delegate);
    }

    public static Filter newInstance(FilterHolder delegate) {
        return (Filter) Af.i_2.e(delegate.filter());
    }

    @Override
    public Filter get() {
        return newInstance(delegate);
    }
}
