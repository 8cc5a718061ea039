/*
 * Checks whether a RideDraft fits a given set of BookingOptions.
 */
package app.booking.actions;

import draft.RideDraft;
import app.booking.model.BookingOptions;

public interface Matcher {
    boolean matches(RideDraft draft, BookingOptions options);
}
