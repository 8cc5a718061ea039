/*
 * Continuation-passing sync with no inputs and an Object result.
 */
package app.booking.actions;

import kotlin.coroutines.Continuation;

public interface Syncer {
    Object sync(Continuation continuation);
}
