/*
 * Cleanup step in continuation-passing form, with its result returned as Object.
 */
package app.booking.actions;

import kotlin.coroutines.Continuation;

public interface Cleaner<T> {
    Object clean(Continuation continuation);
}
