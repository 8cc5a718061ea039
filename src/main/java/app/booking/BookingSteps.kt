package app.booking

import app.booking.actions.SummaryTypes
import app.booking.model.BookingTime
import app.booking.model.RideOption
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.PassengerApiArea
import de.halfbit.knot3.Effect as KnotEffect
import text.Text
import java.time.ZoneId
import ride.BookingStep
import state.Selection
import state.value

/** The area the product serves. */
internal val ApiProduct.area: PassengerApiArea get() = drtArea

/** The area beyond [area] that rides of the product may also use. */
internal val ApiProduct.additionalArea: PassengerApiArea? get() = intermodalArea

/** A step is inquired once its value is chosen: the time, or the origin or destination the user selected. */
internal fun isReadyForInquiry(step: BookingStep): Boolean = when (step) {
    is BookingStep.Time -> step.time != null
    is BookingStep.PrebookingTime -> step.time != null
    is BookingStep.Origin -> step.origin.selection is Selection.Selected
    is BookingStep.Destination -> step.destination.selection is Selection.Selected
    else -> false
}

/** Two steps are the same for the inquiry when they have the same role, ask the same and are both ready for it or both not. */
internal fun isSameStep(first: BookingStep, second: BookingStep): Boolean =
    first.role == second.role && inquiryRequestOrNull(first) == inquiryRequestOrNull(second) &&
        isReadyForInquiry(first) == isReadyForInquiry(second)

/** What a step asks the ride inquiry; null for the steps that ask nothing. */
internal fun inquiryRequestOrNull(step: BookingStep): SummaryTypes.Summary? = when (step) {
    is BookingStep.Time -> step.time?.let { SummaryTypes.Summary.Time(it.value) }
    is BookingStep.PrebookingTime -> step.time?.let { SummaryTypes.Summary.Time(it.value) }
    is BookingStep.Origin -> SummaryTypes.Summary.Origin(step.time, value(step.origin))
    is BookingStep.Destination -> SummaryTypes.Summary.Destination(step.time, step.origin, value(step.destination))
    else -> null
}

/** The booking time of a step; null before the time is chosen. */
internal fun getStateValue(step: BookingStep): BookingTime? = when (step) {
    is BookingStep.Time -> step.time?.value
    is BookingStep.PrebookingTime -> step.time?.value
    is BookingStep.Origin -> step.time
    is BookingStep.Destination -> step.time
    is BookingStep.Options -> step.time
    else -> null
}

/** What a booking reducer returns: the new state and the effect it asks for. */
typealias Effect<State, Action> = KnotEffect<State, Action>

internal val ApiProduct.zoneId: ZoneId get() = timezone

/** Whether rides of the product can be booked as a series. */
internal data class RideSeriesSupport(val enabled: Boolean)

internal val ApiProduct.rideSeries: RideSeriesSupport get() = RideSeriesSupport(features.serialBooking)

/** The options with [option] in place of the one with its id. */
internal fun List<RideOption>.replaceRideOption(option: RideOption): List<RideOption> =
    map { if (it.id == option.id) option else it }

/** The address of a location as shown; empty while it is not known. */
internal fun String?.toLocationText(): Text = Text.fromText(this.orEmpty())
