/*
 * Supplies ticketing effects and one reducer to a knot over RideUpdate. The effects Completable
 * concatenates two streams built in the constructor: the first is derived from knot.state through
 * NeedsAttentionPredicate, and the second sets up a tip payment whose result decides whether the
 * chain ever completes. attach registers the reducer separately.
 */
package app.follow

import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.core.Completable
import app.bootstrap.PaymentSetupProvider
import app.flow.Feature
import payment.PaymentChannel
import result.Result as Result2
import app.ride.RideSource
import app.ride.RideStatus
import app.ride.RideUpdate
import Bf.a
import Bf.b
import Bf.c
import Bf.d
import Bf.j
import de.halfbit.knot3.PrimeBuilder
import Cf.G
import Cf.p
import Cf.H
import Cf.s

/**
 * Side effect feature to handle ticketing-specific effects.
 * */
class TicketingFeature(action: PaymentSetupProvider, knot: CompositeKnot<RideUpdate>) :
    EffectsProvider, Feature<CompositeKnot<RideUpdate>> {
    /**
     * NeedsAttentionPredicate is passed to G; concatArray in effects subscribes to redeemOnIssue
     * only after this completes.
     */
    private val nonEmptyVouchers = knot.state
        .G(NeedsAttentionPredicate)
        .H()
        .s()

    private val redeemOnIssue = ug.o_2
        .b(mg.a0_2.d()) {
            action.setupPayment(PaymentChannel.TIP)
        }
        .p {
            // Success is checked first so that value smart-casts; a failure, like a Success with
            // no payment methods, completes.
            if (it is Result2.Success &&
                it.value.paymentMethods.isNotEmpty()
            ) {
                // never() never terminates, so effects stays open whenever a payment method
                // exists.
                Completable.never()
            } else {
                Completable.complete()
            }
        }

    object RegisterVoucherReducers : (PrimeBuilder<RideUpdate, Any, Any>) -> Unit {
        override fun invoke(iCB: PrimeBuilder<RideUpdate, Any, Any>) {
            iCB.b(VoucherEventReducers)
        }

        object VoucherEventReducers : (PrimeBuilder.ChangesBuilder<RideUpdate, Any, Any>) -> Unit {
            override fun invoke(scope: PrimeBuilder.ChangesBuilder<RideUpdate, Any, Any>) {
                // Only a LoadedState is changed, to bookingTimeFormatted = true; a ScreenEmpty
                // goes to scope.a as is.
                scope.c(FormatBookingTimeAction::class) { state, _ ->
                      when (state) {
                          is RideUpdate.LoadedState -> scope.a(state.copy(bookingTimeFormatted = true))
                          is RideUpdate.ScreenEmpty -> scope.a(state)
                      }
                  }
            }
        }
    }

    /**
     * Matches a loaded, non-historical ride that is dropped off and not dismissed.
     */
    object NeedsAttentionPredicate : (RideUpdate) -> Boolean {
        override fun invoke(state: RideUpdate): Boolean {
            // The && chain short-circuits, so status is smart-cast to DroppedOffStatus before
            // isDroppedOff is read; a Historical loaded state returns false early.
            return state is RideUpdate.LoadedState &&
                state.source != RideSource.Historical &&
                state.status is RideStatus.ActiveRideStatus.DroppedOffStatus &&
                state.status.isDroppedOff &&
                !state.isDismissed
        }

    }

    /**
     * Runs the ride state check first, then the tip payment setup request.
     */
    override val effects: Completable =
        Completable.concatArray(
            nonEmptyVouchers,
            redeemOnIssue,
        )

    /**
     * Register the reducers this feature is responsible for.
     */
    override fun attach(knot: CompositeKnot<RideUpdate>) {
        // Its invoke passes VoucherEventReducers to the builder.
        knot.j(RegisterVoucherReducers)
    }
}
