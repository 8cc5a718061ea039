/*
 * Links knot actions to an Rx stream. register binds an effect that pushes each
 * PersonalDiscountSource action into a relay, and observeQuery exposes those actions unwrapped to
 * SelectionSignal. A PublishRelay does not replay, so a subscriber sees only signals sent after it
 * subscribes.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable
import app.flow.Feature
import app.payment.selection.SelectionSignal
import com.jakewharton.rxrelay3.PublishRelay
import knot.ActionEffectBinding
import knot.Knot
import Cf.e

class RideSignalsFeature : QueryActions, Feature<Knot> {
    // Receives every watched signal; observers only see the wrapped selection signals.
    private val signalStore = PublishRelay.create<Any>()

    /**
     * Keeps only Signal instances and unwraps their value, so other types sent to the relay are
     * dropped.
     */
    private val signals: Observable<SelectionSignal> =
        signalStore.ofType(PersonalDiscountSource.Signal::class.java).map { it.value }

    override fun observeQuery(): Observable<SelectionSignal> = signals

    override fun register(knot: Knot) {
        knot.registerPrime {
            actions {
                bindEffect(ActionEffectBinding(PersonalDiscountSource::class.java) { signal ->
                    signalStore.accept(signal)
                })
            }
        }
    }
}
