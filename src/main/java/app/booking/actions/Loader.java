/*
 * Continuation-passing load step that completes with a Boolean result.
 */
package app.booking.actions;

import kotlin.coroutines.Continuation;

public interface Loader {
    Object load(Continuation<? super Boolean> continuation);
}
