/*
 * Single no-argument, no-result hook for signalling that an event occurred.
 */
package app.booking.actions;

public interface Callback {
    void onEvent();
}
