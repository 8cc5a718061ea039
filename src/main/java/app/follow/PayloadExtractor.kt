/*
 * Function object that returns the payload carried by each RideEvent.PayloadEvent it receives.
 */
package app.follow

import payload.Payload
import app.ride.RideEvent

internal object PayloadExtractor : (RideEvent.PayloadEvent) -> Payload {
    override fun invoke(event: RideEvent.PayloadEvent): Payload {
        return event.payload()
    }
}
