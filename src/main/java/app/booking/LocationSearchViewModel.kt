/*
 * Turns ride state into location-search UI streams and turns UI events into private actions, which
 * the reducers added in register handle. Every derived stream reacts only to
 * PaymentSelectionLoaded states and, for most fields, only to departure or arrival steps.
 * stepAreas is computed once and shared by searchState and canConfirm. A search click is reduced
 * by pushing SearchArgs into the scheduler. Its requests and loading state are exposed here, and
 * onSearchFinished completes the current request. The on-methods only queue actions, so they
 * change state only after register has added the reducers to the knot.
 */
package app.booking

import ride.BookingStep
import ride.RideState
import app.booking.BookingModels.SettingHolder
import app.booking.actions.Filter
import app.booking.mapper.AreaMapper
import steps.ProductPayloadMapper
import app.booking.mapper.StationMapper
import app.di4.StringResIds
import app.flow.Feature
import app.flow.FlowDsl
import app.flow.util.Scheduler
import app.belvaren.flatMapNullable
import text.ErrorMessage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import location.SettingValue

class LocationSearchViewModel(
    private val knot: Knot,
    private val areasContainPointAction: Filter
) : LocationSearch,
    Feature<Knot> {
    /**
     * The toString overrides give each action a short fixed name without the Action suffix, and
     * SetLocation also shows its location.
     */
    private sealed class LocationAction {
        data object ConfirmCurrentLocationAction : LocationAction() {
            override fun toString(): String {
                return "ConfirmCurrentLocation"
            }
        }

        data class SetLocationAction(val location: SettingValue.Location) :
            LocationAction() {
            override fun toString(): String {
                return "SetLocation(location=$location)"
            }
        }

        data object SearchAction : LocationAction() {
            override fun toString(): String {
                return "Search"
            }
        }
    }

    /**
     * Any state other than PaymentSelectionLoaded yields an empty list, and distinctUntilChanged
     * drops repeats of an equal station list.
     */
    override val stations = knot.state
        .map { state ->
            when (state) {
                is RideState.PaymentSelectionLoaded -> state.product.fixedStations.map { StationMapper.map(it) }
                else -> emptyList()
            }
        }.distinctUntilChanged()

    // Selected holder of the current step paired with whether its point lies inside the allowed areas
    private val stepAreas = knot.state
        .ofType(RideState.PaymentSelectionLoaded::class.java)
        .map { it.step }
        .distinctUntilChanged()
        .flatMapNullable {
            // Only departure and arrival steps carry a holder and a passenger area, and every
            // other step yields null. The result is replayed with refCount, so searchState and
            // canConfirm share one upstream subscription and a late subscriber gets the last pair
            // at once.
            val stepHolderArea = when (it) {
                is DepartureStep -> it.selection.holder to it.passengerArea
                is ArrivalStep -> it.selection.holder to it.passengerArea
                else -> null to null
            }
            val (holder, area) = stepHolderArea
            if (holder != null && area != null) {
                // The holder's filter key is checked against the step's own area and the product's
                // passenger area, and the second entry in that list may be null.
                holder to areasContainPointAction.accepts(
                    holder.value.toFilterKey(),
                    listOf(
                        area.apiArea,
                        it.product.passengerArea?.apiArea,
                    )
                )
            } else {
                null
            }
        }.replay(1).refCount()

    /**
     * StepToAreaPair returns null for steps that are neither departure nor arrival, and each
     * remaining step becomes a hint or address text.
     */
    override val markers = knot.state
        .ofType(RideState.PaymentSelectionLoaded::class.java)
        .map { it.step }
        .distinctUntilChanged()
        .flatMapNullable(StepToAreaPair::map)
        .map(StepToMarkerMapper::map)

    override val searchState = stepAreas
        .map {
            val (holder, valid) = it

            when {
                // Order matters: an outside point disables the button even when the holder is a
                // lounge, so a valid lounge gives Lounge and an invalid lounge gives Disabled.
                !valid -> ButtonState.Disabled
                holder.value is SettingValue.Lounge -> ButtonState.Lounge
                else -> ButtonState.Default
            }
        }.distinctUntilChanged()

    /**
     * This is true while the current step is not finished and does not look at the holder at all.
     */
    override val hasLocation = knot.state
        .ofType(RideState.PaymentSelectionLoaded::class.java)
        .map(HasValidLocationFilter::check)
        .distinctUntilChanged()

    /**
     * combineLatest emits only after both sources have emitted, and again on each later change of
     * either one.
     */
    override val canConfirm = Observable.combineLatest(
        knot.state.ofType(RideState.PaymentSelectionLoaded::class.java),
        stepAreas,
        BiFunction { state, s ->
            val (holder, valid) = s
            // All four conditions must hold. For example, a filled lounge inside the area still
            // gives false because its value is not a Location.
            !ProductPayloadMapper.isFinished(state.step) && holder is SettingHolder.Filled && holder.value is SettingValue.Location && valid
        }
    ).distinctUntilChanged()

    /**
     * The scheduler takes SearchArgs as requests and Unit as the result, and the loading and
     * request streams below both come from it.
     */
    private val scheduler = Scheduler.create<SearchArgs, Unit>()
    override val loadingState = scheduler.loading()

    override val searchRequests = scheduler.requests()

    /**
     * Completing with Unit ends the request that the Search reducer started.
     */
    override fun onSearchFinished() = scheduler.finish(Unit)

    /**
     * The action has no effect until the reducer for it has been added in register.
     */
    override fun onConfirmCurrentLocation() {
        knot.actions.accept(LocationAction.ConfirmCurrentLocationAction)
    }

    override fun onLocationSet(location: SettingValue.Location) {
        knot.actions.accept(LocationAction.SetLocationAction(location))
    }

    override fun onSearchClicked() {
        knot.actions.accept(LocationAction.SearchAction)
    }

    override fun register(knot: Knot) {
        knot.registerPrime {
            changes {
                // The area of a departure or arrival step is rebuilt from its current holder, and
                // the rest of the state is copied unchanged.
                reduce(LocationAction.ConfirmCurrentLocationAction::class) { change ->
                    when (val state = this) {
                        is RideState.OtherChangeEvent -> unhandled(state, change)
                        is RideState.PaymentSelectionLoaded -> {
                            when (val step = state.step) {
                                is DepartureStep -> result(
                                    state.copy(
                                        step = step.copy(area = AreaMapper.toArea(step.selection.holder))
                                    )
                                )

                                is ArrivalStep -> result(
                                    state.copy(
                                        step = step.copy(area = AreaMapper.toArea(step.selection.holder))
                                    )
                                )

                                else -> unhandled(state, change)
                            }
                        }
                    }
                }
                // The given location goes through selectionOf and then AreaMapper, and it replaces
                // only the step's area.
                reduce(LocationAction.SetLocationAction::class) { change ->
                    when (val state = this) {
                        is RideState.OtherChangeEvent -> unhandled(state, change)
                        is RideState.PaymentSelectionLoaded -> {
                            when (val step = state.step) {
                                is DepartureStep -> result(
                                    state.copy(
                                        step = step.copy(area = AreaMapper.fromSetting(selectionOf(change.location)))
                                    )
                                )

                                is ArrivalStep -> result(
                                    state.copy(
                                        step = step.copy(area = AreaMapper.fromSetting(selectionOf(change.location)))
                                    )
                                )

                                else -> unhandled(state, change)
                            }
                        }
                    }
                }
                // This reducer does not change state. Its one effect is sending a search request
                // to the scheduler, after which it returns the same state.
                reduce(LocationAction.SearchAction::class) { change ->
                    when (val state = this) {
                        is RideState.OtherChangeEvent -> unhandled(state, change)
                        is RideState.PaymentSelectionLoaded -> {
                            val nextStep = state.step
                            val endpointKind = when (nextStep) {
                                is DepartureStep -> EndpointKind.Departure
                                is ArrivalStep -> EndpointKind.Arrival
                                else -> unhandled(state, change)
                            }
                            // The address is null when the holder value is not a Location, for
                            // example a lounge.
                            val address = when (nextStep) {
                                is DepartureStep -> nextStep.selection.holder.value
                                is ArrivalStep -> nextStep.selection.holder.value
                                else -> null
                            }.let {
                                (it as? SettingValue.Location)?.address
                            }

                            // The request is queued before the reducer returns, so loadingState
                            // and searchRequests can emit while this change is being reduced.
                            scheduler.accept(SearchArgs(endpointKind, address))

                            result(state)
                        }
                    }
                }
            }
        }
    }

    /**
     * The name suggests a location check, but the result depends only on whether the step is
     * unfinished.
     */
    private object HasValidLocationFilter {
        fun check(state: RideState.PaymentSelectionLoaded): Boolean {
            return !ProductPayloadMapper.isFinished(state.step)
        }
    }

    /**
     * This pairs the holder with its step so the marker mapper can choose a hint for each step
     * kind.
     */
    private object StepToAreaPair {
        fun map(step: BookingStep): Pair<SettingHolder, BookingStep>? {
            return when (step) {
                is DepartureStep -> step.selection.holder to step
                is ArrivalStep -> step.selection.holder to step
                else -> null
            }
        }
    }

    private object StepToMarkerMapper {
        fun map(stepAreaPair: Pair<SettingHolder, BookingStep>): ErrorMessage {
            val (holder, step) = stepAreaPair

            // An empty holder gives a hint for the step kind and falls back to the departure hint
            // for other steps. A filled Location shows its address as text, and any other filled
            // value gives the search hint.
            return when (holder) {
                is SettingHolder.Empty -> {
                    when (step) {
                        is DepartureStep -> ErrorMessage.fromResId(StringResIds.DEPARTURE_HINT)
                        is ArrivalStep -> ErrorMessage.fromResId(StringResIds.ARRIVAL_HINT)
                        else -> ErrorMessage.fromResId(StringResIds.DEPARTURE_HINT)
                    }
                }

                is SettingHolder.Filled -> {
                    when (val setting = holder.value) {
                        is SettingValue.Location -> ErrorMessage.fromText(setting.address)
                        else -> ErrorMessage.fromResId(StringResIds.SEARCH_HINT)
                    }
                }
            }
        }
    }
}
