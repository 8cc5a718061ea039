package app.booking.model

import com.dormeria.feature.ride.creation.domain.PaymentSelection
import com.dormeria.lib.api.models.ApiOfferedSolution
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import ride.BookingStep

/**
 * Where a created ride stands for its booking: [Booked.Pending] while it is offered and waits for
 * the passenger's booking, [Created] once that booking is created, [Booked.Confirmed] once a
 * vehicle takes it, [Booked.Cancelled] when it is gone.
 */
sealed class RideStatus {
    data object Created : RideStatus()

    sealed class Booked : RideStatus() {
        data object Pending : Booked()
        data object Confirmed : Booked()
        data object Cancelled : Booked()
    }
}

/** A selection books a ride series when it holds dates. */
@OptIn(ExperimentalContracts::class)
fun isRideSeries(selection: PaymentSelection?): Boolean {
    contract { returns(true) implies (selection is PaymentSelection.Present) }
    return selection is PaymentSelection.Present && selection.dates.isNotEmpty()
}

/** The solution of [stage] whose id is [solutionId], null when none is. */
fun offeredSolution(stage: BookingStep.Stage, solutionId: String?): ApiOfferedSolution? =
    stage.offeredSolutions.firstOrNull { it.id == solutionId }
