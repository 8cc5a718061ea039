/*
 * Builds a Knot store that pairs one station's active rides with the product list, turns the
 * matching product's ride times into a display message and loads schedule entries on request.
 * Changes reach the reducer from the event source, which sends a decline when no product matches
 * and otherwise a formatted time text, and from the action handlers, which run the load and report
 * its result. The isActive flag makes the reducer drop a load request while one is running. A
 * decline clears the flag and passes an error message to the account store.
 */
package lorvovan

import app.flow.attachLogging
import app.flow.flowPerform
import alerts.AccountStore
import products.ProductRepository
import theme.StatusCodes
import text.ErrorMessage
import mg.a0_2
import result.Result as Result2
import rides.ServiceType
import rides.isActiveRide
import ridetimes.RideTimes
import ridedisplay.rideTimesOf
import ridedisplay.serviceIcon
import ridedata.RideDataSource
import time.display.TimeFormatter
import time.display.TimeRangeFormatter
import resources.StringResources
import com.dormeria.lib.api.models.ApiScheduleResponse
import de.halfbit.knot3.Knot
import de.halfbit.knot3.knot
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.rx3.rxObservable
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * Passes every argument unchanged to buildLorvoVanStore; stationId selects which ride state is
 * observed.
 */
internal fun createLorvoVanStore(
    repository: ProductRepository,
    formatPromoCodeAction: FormatPromoCodeAction,
    changeCreditCardAction: AccountStore,
    userRepository: RideDataSource,
    timeFormatter: TimeFormatter,
    timeRangeFormatter: TimeRangeFormatter,
    stationId: String,
): Knot<PromoCodeRedeemSource, PromoCodeChange> = buildLorvoVanStore(
    repository,
    formatPromoCodeAction,
    changeCreditCardAction,
    userRepository,
    timeFormatter,
    timeRangeFormatter,
    stationId,
)

/**
 * Builds the display list from a state snapshot on each call, without touching the store; a state
 * holding any supported entry must also carry a time zone.
 */
internal fun PromoCodeRedeemSource.lorvoVanItems(
    formatters: TimeFormatter,
): List<LorvoVanItem> = this.mapScheduleState(formatters)

@Suppress("LongParameterList")
private fun buildLorvoVanStore(
    repository: ProductRepository,
    formatPromoCodeAction: FormatPromoCodeAction,
    changeCreditCardAction: AccountStore,
    userRepository: RideDataSource,
    timeFormatter: TimeFormatter,
    timeRangeFormatter: TimeRangeFormatter,
    stationId: String,
): Knot<PromoCodeRedeemSource, PromoCodeChange> =
    knot<PromoCodeRedeemSource, PromoCodeChange, PromoCodeAction> {
        attachLogging("StationSchedules")
        state {
            initial = PromoCodeRedeemSource()
        }
        changes {
            // Each branch returns the new state, either alone or paired with one action for the
            // handlers below.
            reduce { change ->
                when (change) {
                    is PromoCodeChange.RetryAction -> copy(message = change.message).only

                    is PromoCodeChange.DeclineAction ->
                        copy(isActive = false) +
                            PromoCodeAction.DeclineRequest(
                                ErrorMessage.CREATOR.fromResource(StringResources.PRODUCT_UNAVAILABLE)
                            )

                    // A request is ignored while a load is still running.
                    is PromoCodeChange.ResultAction ->
                        if (isActive) {
                            // A load is already running, so the state stays as it is and no second
                            // request goes out.
                            only
                        } else {
                            // Marks the load as running before the request is sent, so a repeat of
                            // this change in the meantime is dropped.
                            copy(isActive = true) + PromoCodeAction.GrantRequest(change.token, change.uri)
                        }

                    is PromoCodeChange.ResultAction.Loaded ->
                        copy(extras = change.extras, rideProduct = change.rideProduct, isActive = false).only

                    is PromoCodeChange.ResultAction.Failed ->
                        copy(isActive = false) + change.errorMessage?.let { PromoCodeAction.DeclineRequest(it) }
                }
            }
        }
        events {
            source {
                // Only ride states that pass isActiveRide reach the pairing below; the others are
                // dropped and clear nothing.
                val activeRideFlow = userRepository.stateFlow(stationId).filter { rideData ->
                    isActiveRide(rideData)
                }
                // Reads the products once and emits a single list; a failed read gives an empty
                // list, which turns every ride below into a decline.
                val productsFlow = rxObservable(a0_2.d()) {
                    val products = when (val result = repository.observeProducts()) {
                        is Result2.Failure -> emptyList()
                        is Result2.Success -> result.value
                    }
                    send(products)
                }
                // combineLatest waits for both sources, then pairs again on each new ride state;
                // the product is the first whose id equals the ride's vehicleNumber, or null.
                val mainState = Observable.combineLatest(activeRideFlow, productsFlow) { rideData, products ->
                    rideData to products.firstOrNull { it.id == rideData.vehicleNumber }
                }
                mainState.map { (crideResponse, product) ->
                    if (product == null) {
                        PromoCodeChange.DeclineAction
                    } else {
                        // UnknownTimes gives an empty text; ranges and exact times are formatted
                        // in the product's own time zone.
                        val locationName = when (val rt = rideTimesOf(crideResponse.displayTimes)) {
                            RideTimes.UnknownTimes -> ""
                            is RideTimes.TimeRangeTimes -> timeRangeFormatter.formatTimeRange(rt.timeRange, product.timezone).toString()
                            is RideTimes.ExactTimes -> timeFormatter.formatAbsoluteTime(rt.time, product.timezone, TimeFormatter.DateStyle.TIME).toString()
                        }
                        PromoCodeChange.RetryAction(locationName)
                    }
                }
            }
        }
        actions {
            flowPerform<PromoCodeAction.GrantRequest> {
                // mapLatest cancels a running load when a newer request arrives, so only the
                // latest result becomes a change.
                mapLatest { request ->
                    when (val result = formatPromoCodeAction(request.token, request.uri)) {
                        is Result2.Failure -> PromoCodeChange.ResultAction.Failed(result.error.errorMessage)
                        is Result2.Success -> PromoCodeChange.ResultAction.Loaded(result.value.extras, result.value.rideProduct)
                    }
                }
            }
            // Hands each decline's message to the account store; no change flows back into the
            // reducer from here.
            watch<PromoCodeAction.DeclineRequest> { action ->
                changeCreditCardAction.action(action.errorMessage)
            }
        }
    }

/**
 * A missing end time gives null; an end more than five minutes after the start is wide, anything
 * else narrow. For a 10:00 pickup, an end of 10:05 is narrow and 10:06 is wide.
 */
private fun scheduleStatus(scheduledToPickUp: Instant, pickUpBefore: Instant?): Int? =
    when {
        pickUpBefore == null -> null
        pickUpBefore.isAfter(scheduledToPickUp.plus(5, ChronoUnit.MINUTES)) -> StatusCodes.PICKUP_WINDOW_WIDE
        else -> StatusCodes.PICKUP_WINDOW_NARROW
    }

private fun ApiScheduleResponse.toLorvoVan(
    formatter: TimeFormatter,
    timeZone: ZoneId
): LorvoVanItem {
    // Start and end show only the time in the given zone; end stays null without pickUpBefore, and
    // the plate falls back to destination when customerLabel is null.
    return LorvoVanItem(
        service = serviceIcon(service),

        start = formatter.formatAbsoluteTime(scheduledToPickUp, timeZone, TimeFormatter.DateStyle.TIME).toString(),

        end = pickUpBefore?.let {
            formatter.formatAbsoluteTime(it, timeZone, TimeFormatter.DateStyle.TIME).toString()
        },
        status = scheduleStatus(scheduledToPickUp, pickUpBefore),
        productId = vehicleNumber,
        type = productName,
        licensePlate = customerLabel ?: destination,
    )
}

// The time zone is only required once there is a schedule to format.
private fun List<ApiScheduleResponse>.toStationSchedules(
    formatter: TimeFormatter,
    timeZone: ZoneId?
) =
    filter { it.service != ServiceType.UNSUPPORTED }.map {
        // checkNotNull throws IllegalStateException when a supported entry exists but the zone is
        // null.
        it.toLorvoVan(formatter, checkNotNull(timeZone))
    }

/**
 * The state's rideProduct serves as the zone for every entry.
 */
private fun PromoCodeRedeemSource.mapScheduleState(formatter: TimeFormatter): List<LorvoVanItem> =
    extras.toStationSchedules(formatter, rideProduct)
