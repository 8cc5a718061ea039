package app.security

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlin.time.Duration

/** Thrown when a tracked ride goes [timeout] without a new position. */
class RideTrackingTimeoutException(val rideId: String, val timeout: Duration) :
    Exception("No vehicle position for ride $rideId within $timeout")

/**
 * Passes the values on, and fails with [RideTrackingTimeoutException] once [timeout] passes
 * without a value.
 */
internal fun <T> Flow<T>.timeoutRideFlow(rideId: String, timeout: Duration): Flow<T> = channelFlow {
    val values = Channel<T>(Channel.UNLIMITED)
    val upstream = launch {
        collect { values.send(it) }
        values.close()
    }
    while (true) {
        val next = withTimeoutOrNull(timeout) { values.receiveCatching() }
            ?: run { upstream.cancel(); throw RideTrackingTimeoutException(rideId, timeout) }
        if (next.isClosed) break
        send(next.getOrThrow())
    }
}
