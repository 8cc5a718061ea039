package app.booking

import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.PassengerApiArea
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.Effect
import de.halfbit.knot3.PrimeBuilder
import geo.GeoPoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import location.SettingValue
import selection.Resolvable
import state.Selection
import state.suggested
import text.ErrorMessage

/** Searching and picking the origin or destination of the ride, on the step that asks for it. */
interface LocationSearch : LocationSelectionActions {
    /** The product's fixed stations, as markers. */
    val stations: Observable<List<StationMarker>>

    /** The text of the step's search field: its location's address, or a hint. */
    val markers: Observable<ErrorMessage>

    val searchState: Observable<ButtonState>

    val hasLocation: Observable<Boolean>

    /** Whether the step's location may be confirmed. */
    val canConfirm: Observable<Boolean>

    /** True while a search asked for by [onSearchClicked] is open. */
    val loadingState: Observable<Boolean>

    /** The searches to open: the end of the ride and the address to start from. */
    val searchRequests: Observable<SearchArgs>

    fun onConfirmCurrentLocation()

    fun onLocationSet(location: SettingValue.Location)

    fun onSearchClicked()

    /** The search asked for is closed, with or without a location picked. */
    fun onSearchFinished()
}

/** The search button of a step: searching, searching among the fixed stations, or nothing to search. */
enum class ButtonState { Default, Disabled, Lounge }

object BookingModels {
    /** The value an end of the ride holds, if any. */
    sealed class SettingHolder {
        abstract val value: SettingValue?

        data object Empty : SettingHolder() {
            override val value: SettingValue? get() = null
        }

        data class Filled(override val value: SettingValue) : SettingHolder()
    }
}

/** The location the origin step asks for, as chosen so far. */
internal val DepartureStep.selection: Selection get() = origin.selection

/** The location the destination step asks for, as chosen so far. */
internal val ArrivalStep.selection: Selection get() = destination.selection

internal val Selection.holder: BookingModels.SettingHolder get() = BookingModels.SettingHolder.Filled(value)

/** The area beyond the product's own that its rides may also use. */
internal val ApiProduct.passengerArea: PassengerApiArea? get() = additionalArea

internal val PassengerApiArea.apiArea get() = area

/** The step with [area] as its origin. */
internal fun DepartureStep.copy(area: Resolvable): DepartureStep = copy(origin = area)

/** The step with [area] as its destination. */
internal fun ArrivalStep.copy(area: Resolvable): ArrivalStep = copy(destination = area)

/** A location the user set that still waits for confirmation. */
internal fun selectionOf(location: SettingValue.Location): Selection = suggested(location)

/** The point that is checked against the areas. */
internal fun SettingValue?.toFilterKey(): GeoPoint = when (this) {
    is SettingValue.Location -> point
    is SettingValue.Lounge -> point
    null -> throw IllegalArgumentException("no location set")
}

/** The changes of a booking feature, as it sends them. */
internal val CompositeKnot<*>.actions: Consumer<Any> get() = change

/** The state as it is, with no action. */
internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.result(state: S): Effect<S, A> = state.only

typealias EndpointKind = endpoints.EndpointKind
