/*
 * Contract with refresh and cancel commands plus loadSuspend, which follows the Kotlin suspend
 * convention: it takes a Continuation and returns an untyped Object.
 */
package app.booking;

import kotlin.coroutines.Continuation;

public interface Refreshable {
    void refresh();

    void cancel();

    Object loadSuspend(Continuation continuation);
}
