/*
 * Continuation-passing refresh with no inputs and an Object result.
 */
package app.booking.actions;

import kotlin.coroutines.Continuation;

public interface Refresher {
    Object refresh(Continuation continuation);
}
