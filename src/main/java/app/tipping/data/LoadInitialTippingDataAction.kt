package app.tipping.data

import result.Result
import tips.TipData
import tips.TipFetchFailure

/** Loads what the tipping dialog offers for the ride [rideId]: the tip amounts and the payment methods. */
fun interface LoadInitialTippingDataAction {
    suspend fun load(rideId: String): Result<TipData, TipFetchFailure>
}
