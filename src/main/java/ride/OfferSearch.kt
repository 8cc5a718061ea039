package ride

import app.booking.model.RideRequest
import com.dormeria.lib.api.models.ApiOfferedSolution
import com.dormeria.lib.api.models.ApiProduct
import location.SettingValue

/** The ends of a ride the offers are searched for. */
data class OfferRoute(val origin: SettingValue.Location, val destination: SettingValue.Location)

/** What a search for offers carries on: the [product] and the steps before it. */
data class OfferContext(val product: ApiProduct, val history: List<BookingStep>)

/** A search's [searchId], how far it is ([stage]) and the [solutions] found so far. */
data class OfferSearch(val searchId: String, val stage: RideStage, val solutions: List<ApiOfferedSolution>?)

/** How far a ride is: its offers searched or found, booked and waiting for a vehicle, assigned to one, cancelled. */
sealed class RideStage : model.RideStage {
    sealed class Processing : RideStage() {
        data object Searching : Processing()
    }

    sealed class Settled : RideStage() {
        data object Found : Settled()

        /** Done, with the offers restricted (the product serves only some of the route). */
        data object Restricted : Settled()
    }

    /** Booked by the passenger, no vehicle assigned yet. */
    sealed class Pending : RideStage() {
        data object Unassigned : Pending()
    }

    /** A vehicle is assigned: the ride is on its way, running or done. */
    data object Assigned : RideStage(), model.RideStage.Assigned

    data object Cancelled : RideStage()
}

/**
 * The ride [request] to book with the offered solution [solutionId], paid with [paymentMethodId].
 * The ride is the offers step's (its step names it).
 */
data class RideProductCopier(val request: RideRequest, override val solutionId: String, val paymentMethodId: String?) : BookingStep.BookingRef {
    override val rideId: String? get() = null
}
