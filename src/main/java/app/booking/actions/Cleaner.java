package app.booking.actions;

import kotlin.coroutines.Continuation;

public interface Cleaner {
    /**
     * Suspending clean with no arguments; the result is returned as Object.
     */
    Object clean(Continuation continuation);
}
