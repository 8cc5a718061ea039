package app.booking.actions

import app.booking.actions.PrebookingValidator.BookingCheckResult
import app.booking.model.BookingTime
import com.dormeria.lib.api.models.ApiProduct
import java.time.Clock
import java.time.Duration

/**
 * Checks a booking time against what the product allows: rides now only when it is ad-hoc
 * bookable, later ones only when it is prebookable and within its prebooking threshold.
 */
class ProductPrebookingValidator(private val clock: Clock = Clock.systemUTC()) : PrebookingValidator {

    override fun check(bookingTime: BookingTime, product: ApiProduct): BookingCheckResult {
        val time = when (bookingTime) {
            BookingTime.Now -> return if (product.adHocBookable) BookingCheckResult.Ok
            else BookingCheckResult.BookingFailure.AdHocNotPossible
            is BookingTime.Departure -> bookingTime.time
            is BookingTime.Arrival -> bookingTime.time
        }
        val ahead = Duration.between(clock.instant(), time)
        if (ahead.isNegative) return BookingCheckResult.BookingFailure.InPast
        if (!product.prebookable) return BookingCheckResult.BookingFailure.PrebookingNotPossible
        val threshold = product.rideOptions.preBookingThreshold ?: return BookingCheckResult.Ok
        return when {
            ahead.seconds < threshold.minSeconds -> BookingCheckResult.BookingFailure.TooEarly
            ahead.seconds > threshold.maxSeconds -> BookingCheckResult.BookingFailure.TooLate
            else -> BookingCheckResult.Ok
        }
    }
}
