/*
 * Checks a booking time against a product and returns either Ok or one of five failure reasons.
 * BookingFailure is sealed, so an exhaustive when over the result must handle each reason.
 */
package app.booking.actions

import app.booking.model.BookingTime
import com.dormeria.lib.api.models.ApiProduct

interface PrebookingValidator {

    fun check(bookingTime: BookingTime, product: ApiProduct): BookingCheckResult

    sealed class BookingCheckResult {
        data object Ok : BookingCheckResult()
        sealed class BookingFailure : BookingCheckResult() {
            data object AdHocNotPossible : BookingFailure()
            data object PrebookingNotPossible : BookingFailure()
            data object TooEarly : BookingFailure()
            data object TooLate : BookingFailure()
            data object InPast : BookingFailure()
        }
    }
}
