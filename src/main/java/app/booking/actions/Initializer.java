/*
 * Continuation-passing initialization step that completes with a Boolean result.
 */
package app.booking.actions;

import kotlin.coroutines.Continuation;

public interface Initializer {
    Object initialize(Continuation<? super Boolean> continuation);
}
