package app.booking

import ride.BookingStep
import ride.RideState
import steps.backToDestination
import steps.backToOrigin
import steps.backToTime

/** A part of the booking map that takes the back press. */
interface BackPressHandler {
    fun onBackPressed()
}

/** Asks the booking screen to go back itself: the booking has no earlier step. */
data object Refresh

object BookingSupport {
    object ProductPayloadMapper {
        /**
         * The step a back press leads to: the step before in the order product, time, origin,
         * destination, options, and from a created ride the step it was created from. Null for the
         * product, the first step, and for the origin of a product that books rides now only, whose
         * time the booking passes by itself.
         */
        fun previousStep(step: BookingStep): BookingStep? = when (step) {
            is BookingStep.ProductSelection -> null
            is BookingStep.PrebookingTime, is BookingStep.Time -> BookingStep.ProductSelection(step.product)
            is BookingStep.Origin -> backToTime(step).takeIf { step.product.prebookable }
            is BookingStep.Destination -> backToOrigin(step)
            is BookingStep.Options -> step.earlier.lastOrNull() ?: backToDestination(step)
            is BookingStep.Payment.Ready -> step.history.lastOrNull()
            is BookingStep.Confirmation.Ready -> step.history.lastOrNull()
            is BookingStep.Loaded -> step.history.lastOrNull()
            is BookingStep.StepState -> step.context.history.lastOrNull()
            is BookingStep.BookingStepLoaded.OfferSelected -> step.context.history.lastOrNull()
        }
    }
}

/** How the booking of the loaded product goes. */
class BookingSettings(val flow: BookingFlow)

/** [paymentFirst]: the payment method is settled before the ride is confirmed. */
class BookingFlow(val paymentFirst: Boolean)

internal val RideState.PaymentSelectionLoaded.settings: BookingSettings
    get() = BookingSettings(BookingFlow(paymentFirst = product.paymentMethodRequiredOnBooking))
