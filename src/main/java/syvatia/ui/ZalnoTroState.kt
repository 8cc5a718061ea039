package syvatia.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import Q.invokeComposable
import kotlinx.collections.immutable.ImmutableList
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaItem
import options.PassengerOption
import passenger.Passenger
import resources.StringResources
import ride.PassengerDetails
import ride.RideOption
import syvatia.PassengerItem
import text.ErrorMessage

/** The passenger selection dialog as its content draws it. */
internal data class ZalnoTroState(
    val title: ErrorMessage,
    val cancelLabel: ErrorMessage,
    val confirmLabel: ErrorMessage,
    val pageOptions: List<PassengerOption.Labeled>,
    val selectedOptions: List<PassengerOption.Base>,
    val availability: Availability,
    val initialPassengerOption: Passenger,
    val passengerIndex: Int,
    val showButtons: Boolean,
) {
    /** Offered name fields must both be filled in. */
    val isValid: Boolean
        get() = (availability as? Availability.Available)?.let { it.firstName.isNotBlank() && it.lastName.isNotBlank() } ?: true
    val selectedIndex: Int get() = passengerIndex
    val passengers: List<PassengerOption.Labeled> get() = pageOptions
    val multiplePassengers: Boolean get() = showButtons
}

/** What the user did in the passenger selection dialog. */
internal sealed interface ZalnoTroAction {
    data class PassengerTypeSelected(val index: Int) : ZalnoTroAction
    data class OptionChanged(val option: SyvaTiaItem.PassengerOption, val value: Any) : ZalnoTroAction
    data class FirstNameChanged(val value: String) : ZalnoTroAction
    data class LastNameChanged(val value: String) : ZalnoTroAction
    data object Cancel : ZalnoTroAction
    data object Confirm : ZalnoTroAction

    companion object {
        /** The page of [ZalnoTroState.pageOptions] that was turned to. */
        @Suppress("FunctionName")
        fun PassengerTypeChanged(index: Int) = PassengerTypeSelected(index)
    }
}

/** The pages (passenger kinds) followed by the option rows, as action indexes count them. */
internal val DateStringRes.options: List<SyvaTiaItem>
    get() = passengers.map { PassengerItem.Passenger(it.type, it.id) } + items

/** One page per passenger kind and one row per option of the view model's state. */
internal fun DateStringRes.toZalnoTroState(): ZalnoTroState = ZalnoTroState(
    title = title,
    cancelLabel = ErrorMessage.fromResource(StringResources.cancel),
    confirmLabel = confirm,
    pageOptions = passengers.map { PassengerOption.Type(it.type, R.drawable.ic_booking_passengers) },
    selectedOptions = items.map {
        PassengerOption.Base.Simple(it.option, R.drawable.ic_ride_option, ErrorMessage.of(it.option.name), it is PassengerItem.Option.Field)
    },
    availability = availability,
    initialPassengerOption = Passenger(availability.toName(), passenger.type, passenger.id),
    passengerIndex = selectedIndex,
    showButtons = multiplePassengers,
)

@Composable
internal fun ZalnoTroDialogContent(state: DateStringRes, onAction: (ZalnoTroAction) -> Unit) =
    ZalnoTroDialogContent(state.toZalnoTroState(), onAction)

@Suppress("FunctionName", "UNUSED_PARAMETER")
internal fun Passenger(up: Passenger.Name?, details: PassengerDetails, rideOptions: List<RideOption>): Passenger =
    Passenger(up, details.typeInfo, details.id)

/** [ZalnoTroDialogContent] as compiled code calls it. */
internal fun ZalnoTroDialogContent(state: ZalnoTroState, onClick: (ZalnoTroAction) -> Unit, composer: Composer, changed: Int) =
    invokeComposable(composer) { ZalnoTroDialogContent(state, onClick) }

/** PassengerSelector as compiled code calls it. */
internal fun showPassengerSelector(
    initialPage: Int,
    pageCount: () -> Int,
    pageOptions: ImmutableList<PassengerOption.Labeled>,
    showButtons: Boolean,
    onPageChanged: (Int) -> Unit,
    composer: Composer,
    changed: Int,
) = invokeComposable(composer) { PassengerSelector(initialPage, pageCount, pageOptions, showButtons, onPageChanged) }
