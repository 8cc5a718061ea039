package app.booking.actions;

import kotlin.coroutines.Continuation;

import app.booking.model.BookingOptions;
import booking.BookingConstraints;

public interface Saver {
    /**
     * Suspending creation of the first booking options under an inquiry's constraints; the result comes back as Object.
     */
    Object create(BookingConstraints constraints, Continuation<? super BookingOptions> continuation);
}
