package ride.cancel

import com.dormeria.lib.api.models.ApiMoney

/**
 * What cancelling the ride takes: the ride at its version, and, where the ride needs one, the
 * cancellation code with the fee it costs.
 */
data class Cancellation(
    val rideId: String,
    val rideVersion: Int,
    val code: String?,
    val fee: ApiMoney?,
)
