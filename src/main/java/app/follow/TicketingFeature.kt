package app.follow

import app.bootstrap.PaymentSetupProvider
import app.flow.Feature
import payment.PaymentChannel
import result.Result2
import ride.RideSource
import ride.RideStatus
import ride.RideUpdate

/**
 * Side effect feature to handle ticketing-specific effects.
 * */
class TicketingFeature(action: PaymentSetupProvider, knot: Bf.b_2<RideUpdate>) :
    EffectsProvider, Feature {
    private val nonEmptyVouchers = knot.state
        .G(NeedsAttentionPredicate)
        .H()
        .s()

    private val redeemOnIssue = ug.o_2
        .b(mg.a0_2.d()) {
            // Payment setup is requested for the TIP channel only.
            action.setupPayment(PaymentChannel.TIP)
        }
        .p {
            // A failed setup and a successful one with no payment methods both take the second
            // branch.
            if (it is Result2.Success &&
                it.value.paymentMethods.isNotEmpty()
            ) {
                Cf.b_2.d()
            } else {
                Cf.b_2.l()
            }
        }

    object RegisterVoucherReducers : (Bf.s_2) -> Unit {
        override fun invoke(iCB: Bf.s_2) {
            iCB.b(VoucherEventReducers)
        }

        object VoucherEventReducers : (Bf.s_2.a_2) -> Unit {
            override fun invoke(scope: Bf.s_2.a_2) {
                // Only a LoadedState is changed. A ScreenEmpty is passed on as it is.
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
            // Each check narrows the type for the next one. Status must be a DroppedOffStatus
            // before isDroppedOff can be read.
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
    override val effects: Cf.b_2 =
        Cf.b_2.e(
            nonEmptyVouchers,
            redeemOnIssue,
        )

    /**
     * Register the reducers this feature is responsible for.
     */
    override fun attach(knot: Bf.b_2<RideUpdate>) {
        // Registers on the knot passed to attach, not on the one given to the constructor.
        knot.j(RegisterVoucherReducers)
    }
}
