/*
 * Single no-argument hook called to reset state.
 */
package app.booking.actions;

public interface ResetCallback {
    void reset();
}
