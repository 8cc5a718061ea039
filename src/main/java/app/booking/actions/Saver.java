package app.booking.actions;

import kotlin.coroutines.Continuation;

import draft.RideDraft;

public interface Saver {
    /**
     * Suspending save of a draft; the result comes back as Object.
     */
    Object save(RideDraft draft, Continuation continuation);
}
