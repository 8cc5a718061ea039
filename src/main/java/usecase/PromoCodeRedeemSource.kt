package usecase

import result.Result
import text.ErrorMessage

/** Sets the user's tracking consent on the server. */
interface PromoCodeRedeemSource {
    suspend fun setTracking(version: Int, on: Boolean): Result<TrackingSet, TrackingFailed>
}

/** The value the server now holds, at the user's new version. */
data class TrackingSet(val version: Int, val on: Boolean)

data class TrackingFailed(val error: ErrorMessage?)
