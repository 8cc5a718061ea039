/*
 * Converts offered API solutions into display-ready SolutionModel values and reads the booking
 * step out of ride state. buildSolutionModel does the core work. It turns hops into legs and
 * derives start time, total duration, transfer count, walking time, fare text and service type.
 * The fare text comes from the fare extension properties near the end. The SolutionMapper object
 * only forwards to the top-level functions.
 */
package app.booking

import app.bootstrap.FormatMoneyAction
import app.di4.Counts
import app.di4.StringResIds
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiOfferedSolution
import location.HopTimes
import money.Money
import ride.BookingStep
import ride.RideState
import ride.SolutionModel
import service.DrtType
import service.MixedType
import service.TransitType
import resources.StringResources
import text.ErrorMessage
import time.display.TimeFormatter
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// ---- State extractors ----

private fun extractActiveStep(state: RideState?): BookingStep.StepState.ActiveStep? =
    (state as? RideState.PaymentSelectionLoaded)
        ?.step as? BookingStep.StepState.ActiveStep

/**
 * Gives null unless the state is PaymentSelectionLoaded and its step is an ActiveStep; a null
 * state also gives null.
 */
fun findActiveStep(state: RideState?): BookingStep.StepState.ActiveStep? =
    extractActiveStep(state)

/**
 * Uses the same cast chain as the active-step lookup but accepts any StepState subtype.
 */
private fun extractStepState(state: RideState?): BookingStep.StepState? =
    (state as? RideState.PaymentSelectionLoaded)?.step as? BookingStep.StepState

fun findStepState(state: RideState?): BookingStep.StepState? =
    extractStepState(state)

fun mapSolution(
    solution: ApiOfferedSolution,
    formatMoneyAction: FormatMoneyAction,
    timeFormatter: TimeFormatter,
    timeZone: ZoneId,
): SolutionModel = buildSolutionModel(solution, formatMoneyAction, timeFormatter, timeZone)

/**
 * A null instant gives empty text, so a solution without a start time shows a blank departure.
 */
private fun formatTime(
    instant: Instant?,
    time: TimeFormatter,
    zoneId: ZoneId,
): CharSequence =
    if (instant != null) time.format(instant, zoneId, TimeFormatter.DateStyle.TIME)
    else ""

fun ApiOfferedSolution.hasDrtHop(): Boolean =
    hops.any { it.mode == ApiOfferedSolution.Hop.Mode.DRT }

fun List<ApiOfferedSolution>.anyHasDrtHop(): Boolean =
    any { it.hasDrtHop() }

/**
 * Same test as hasDrtHop, applied to a bare hop list for the service type.
 */
private fun List<ApiOfferedSolution.Hop>.anyHopIsDrt(): Boolean =
    any { it.mode == ApiOfferedSolution.Hop.Mode.DRT }

private fun List<ApiOfferedSolution.Hop>.anyPublicTransportHop(): Boolean =
    any { it.mode == ApiOfferedSolution.Hop.Mode.PUBLIC_TRANSPORT }

/**
 * True only when some hop is DRT and some other hop is public transport.
 */
fun List<ApiOfferedSolution.Hop>.hasDrtAndTransit(): Boolean =
    anyHopIsDrt() && anyPublicTransportHop()

/**
 * The label prefers the vehicle name and falls back to the details label; both may be null.
 */
private fun ApiOfferedSolution.Hop.toFareLeg() = SolutionModel.Leg(
    mode,
    duration,
    vehicle?.name ?: details?.label,
    HopTimes.startMinute(this),
    HopTimes.endMinute(this),
)

private fun ApiFareResponse.toFareText(formatMoneyAction: FormatMoneyAction): ErrorMessage {
    // An UNSUPPORTED price type yields the fare-error text before any money is read.
    if (isError) return ErrorMessage.fromResource(StringResources.FARE_ERROR)
    // finalPrice wins when present, otherwise bookingPrice, and the currency follows the same
    // choice.
    val finalMoney = money ?: defaultMoney
    val currency = money?.currency ?: defaultMoney.currency
    return formatMoneyAction.format(
        Money(finalMoney.amount, currency),
        priceType == ApiFareResponse.BookingPriceType.ESTIMATE,
    )
}

private fun buildSolutionModel(
    solution: ApiOfferedSolution,
    formatMoneyAction: FormatMoneyAction,
    timeFormatter: TimeFormatter,
    timeZone: ZoneId,
): SolutionModel {
    val hops = solution.hops
    // Walk and unsupported hops are dropped after mapping, so legs hold only the riding parts.
    val legs = hops.map { it.toFareLeg() }
        .filter {
            it.mode != ApiOfferedSolution.Hop.Mode.WALK &&
                it.mode != ApiOfferedSolution.Hop.Mode.UNSUPPORTED
        }
    // Transfers are the gaps between riding legs: three legs give 2. One leg gives 0 and no legs
    // give -1, and neither shows transfer text.
    val transitHops = (legs.size - 1)
    // Start is the first origin time of the first hop, and end is the first destination time of
    // the last hop.
    val start = hops.firstOrNull()?.origin?.times?.firstOrNull()
    val end = hops.lastOrNull()?.destination?.times?.firstOrNull()
    // Both times are cut to whole minutes before subtracting, so 10:00:50 to 10:20:10 gives 20
    // minutes rather than 19.
    val offerDuration = if (start != null && end != null)
        ErrorMessage.fromResource(
            StringResIds.DURATION,
            Duration.between(
                start.truncatedTo(ChronoUnit.MINUTES),
                end.truncatedTo(ChronoUnit.MINUTES),
            ).toMinutes()
        )
    else
        ErrorMessage.EMPTY
    // Walking time sums the seconds of walk hops and shows whole minutes, so 90 seconds shows 1.
    // The fare stays empty without a fare response.
    return SolutionModel(
        id = solution.id,
        fromTime = ErrorMessage.fromText(
            text = formatTime(start, timeFormatter, timeZone).toString()
        ),
        fare = solution.fareResponse?.toFareText(formatMoneyAction) ?: ErrorMessage.EMPTY,
        transferNumber = if (transitHops > 0)
            ErrorMessage.fromPlural(Counts.TRANSFERS, transitHops, transitHops)
        else ErrorMessage.EMPTY,
        duration = offerDuration,
        walkingDuration = hops
            .filter { it.mode == ApiOfferedSolution.Hop.Mode.WALK }
            .sumOf { it.duration }
            .toDuration(DurationUnit.SECONDS)
            .let { duration ->
                ErrorMessage.fromResource(StringResIds.DURATION, duration.inWholeMinutes)
            },
        legs = legs,
        serviceType = when {
            // The mixed check must come before the DRT check, or a DRT-plus-transit solution would
            // be typed DRT. Without DRT or transit hops the type is null.
            hops.hasDrtAndTransit() -> MixedType
            hops.anyHopIsDrt() -> DrtType
            hops.anyPublicTransportHop() -> TransitType
            else -> null
        },
    )
}

// ---- Fare fields under the names the mapping reads ----

/** The fare could not be priced. */
internal val ApiFareResponse.isError: Boolean get() = bookingPriceType == ApiFareResponse.BookingPriceType.UNSUPPORTED
/**
 * This is the preferred price and may be null.
 */
internal val ApiFareResponse.money get() = finalPrice
/**
 * This is the fallback price, used when finalPrice is null.
 */
internal val ApiFareResponse.defaultMoney get() = bookingPrice
internal val ApiFareResponse.priceType get() = bookingPriceType

/** The mapping above, as the offer selection calls it. */
object SolutionMapper {
    /**
     * Each member forwards to the same-named top-level function, so callers can reference one
     * object.
     */
    fun findActiveStep(state: RideState?): BookingStep.StepState.ActiveStep? = app.booking.findActiveStep(state)

    fun findStepState(state: RideState?): BookingStep.StepState? = app.booking.findStepState(state)

    fun anyHasDrtHop(solutions: List<ApiOfferedSolution>): Boolean = solutions.anyHasDrtHop()

    fun mapSolution(solution: ApiOfferedSolution, formatMoneyAction: FormatMoneyAction, timeFormatter: TimeFormatter, timeZone: ZoneId): SolutionModel =
        app.booking.mapSolution(solution, formatMoneyAction, timeFormatter, timeZone)
}
