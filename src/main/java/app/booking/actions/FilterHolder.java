/*
 * Always returns the same DefaultFilter.INSTANCE, so every caller shares one Filter.
 */
package app.booking.actions;

public final class FilterHolder {
    public final Filter filter() {
        return DefaultFilter.INSTANCE;
    }
}
