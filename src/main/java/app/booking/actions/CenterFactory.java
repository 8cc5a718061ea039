package app.booking.actions;

/**
 * Every get() goes through CenterHolder.center(), which always returns DefaultAreaCenter.INSTANCE.
 */
public final class CenterFactory implements Af.e_2 {
    private final CenterHolder delegate;

    public CenterFactory(CenterHolder delegate) {
        this.delegate = delegate;
    }

    public static CenterFactory create(CenterHolder delegate) {
        return new CenterFactory(delegate);
    }

    public static AreaCenter newInstance(CenterHolder delegate) {
        return (AreaCenter) Af.i_2.e(delegate.center());
    }

    @Override
    public AreaCenter get() {
        return newInstance(delegate);
    }
}
