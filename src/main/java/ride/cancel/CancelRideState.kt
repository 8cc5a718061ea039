package ride.cancel

import cancellation.CancellationReason

/**
 * Defines the possible states for cancelling a ride.
 *
 * This sealed interface represents the lifecycle of cancelling a ride,
 * covering various stages such as initial state, fetching data, handling tokens, and handling no token scenarios.
 */
sealed interface CancelRideState {

    /**
     * The initial state when no cancellation-related actions have been performed.
     */
    data object Initial : CancelRideState

    /**
     * The state while the initial data required for cancellation is being fetched.
     */
    data object FetchingInitialData : CancelRideState

    /**
     * The state when there is no token available for the cancellation process.
     */
    data object NoToken : CancelRideState

    /**
     * The state when a token is available and the user can proceed with the cancellation process.
     *
     * @property cancellationInfoList A list of messages providing information about the cancellation process.
     * @property cancellationReason A list of possible reasons for cancellation.
     * @property selectedCancellationReason The reason selected by the user to cancel the ride, if any.
     * @property cancellation The cancellation details.
     */
    data class HasTokens(
        val cancellationInfoList: List<Any>,
        val cancellationReason: List<CancellationReason>,
        val selectedCancellationReason: CancellationReason?,
        val cancellation: Cancellation,
    ) : CancelRideState
}
