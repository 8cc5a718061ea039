/*
 * Always returns the same DefaultAreaCenter.INSTANCE, so every caller shares one AreaCenter.
 */
package app.booking.actions;

public final class CenterHolder {
    public final AreaCenter center() {
        return DefaultAreaCenter.INSTANCE;
    }
}
