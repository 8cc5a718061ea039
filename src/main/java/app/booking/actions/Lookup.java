/*
 * Continuation-passing fetch of something identified by a String id.
 */
package app.booking.actions;

import kotlin.coroutines.Continuation;

public interface Lookup {
    Object fetch(String id, Continuation continuation);
}
