package app.follow

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import payload.Payload
import app.ride.RideEvent
import Cf.a0
import Cf.U

/**
 * Maps the [RideEvent.PayloadEvent]s of this stream to their payloads.
 */
fun Observable<RideEvent>.payloadsOf(): Observable<Payload> {
    // Other RideEvent types are dropped before extraction, so PayloadExtractor only receives
    // PayloadEvents.
    return a0(RideEvent.PayloadEvent::class.java)
        .U(PayloadExtractor)
}

/**
 * Publishes [PurchaseAction] to this consumer.
 */
fun Consumer<in PurchaseAction>.acceptNothing() {
    this.accept(PurchaseAction)
}
