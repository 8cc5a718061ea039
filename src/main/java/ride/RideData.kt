package ride

import com.dormeria.feature.ride.creation.domain.findOfferedSolution
import com.dormeria.lib.api.models.ApiOfferedSolution

// The created ride as the booking follows it (RideStateReducer), under the names it reads it by.

/** The created ride's last update. */
typealias RideData = BookingStep.Stage

typealias PaymentMethod = app.paymentmethod.PaymentMethod

/** Whether the ride's payment is to be chosen: its offered solution can be booked, or it can't. */
sealed class PaymentSelection {
    data object Available : PaymentSelection()
    data object Unavailable : PaymentSelection()
}

/** The offered solution the booking books: there, or gone from the ride's offers. */
sealed class OfferedSolution {
    data class Available(val solution: ApiOfferedSolution) : OfferedSolution()
    data object Unavailable : OfferedSolution()
}

object OfferedSolutions {
    /** The solution of [solutions] whose id is [solutionId], null when none is. */
    fun find(solutions: List<ApiOfferedSolution>, solutionId: String?): ApiOfferedSolution? =
        findOfferedSolution(solutions, solutionId)

    /** The offered solution [solutionId] of the ride [rideData], null when it offers none such. */
    fun of(rideData: RideData, solutionId: String?): ApiOfferedSolution? = find(rideData.offeredSolutions, solutionId)
}

object RideRules {
    /** A ride is booked again by itself only with a payment method already chosen. */
    fun canRetry(paymentMethod: PaymentMethod?): Boolean = paymentMethod != null

    /** A ride is active, and so still to be cancelled, while it is not cancelled. */
    fun isActive(status: app.booking.model.RideStatus?): Boolean =
        status != null && status != app.booking.model.RideStatus.Booked.Cancelled
}
