/*
 * Continuation-passing load addressed by a URL string and an integer index.
 */
package app.booking.actions;

import kotlin.coroutines.Continuation;

public interface PagedLoader {
    Object load(String url, int index, Continuation continuation);
}
