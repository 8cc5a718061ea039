/*
 * Contract for assembling a TripDraft from a product, a booking time and a payment method.
 */
package app.booking.actions;

import com.dormeria.lib.api.models.ApiProduct;

import ride.TripDraft;
import ride.TripPaymentMethod;
import timeselection.BookingTime;

public interface Builder {
    TripDraft build(ApiProduct product, BookingTime bookingTime, TripPaymentMethod paymentMethod);
}
