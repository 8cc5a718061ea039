/*
 * Creates a new LockController, typed as Lockable, on each createValue call.
 */
package app.lock.control;

public final class ValueSource {
    public final Lockable createValue() {
        return new LockController();
    }
}
