package syvatia.ui

import androidx.lifecycle.ViewModel
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaItem
import kotlinx.coroutines.flow.StateFlow
import options.Option
import options.isUnset
import options.PassengerTypeInfo
import passenger.Passenger
import syvatia.PassengerItem
import syvatia.SyvaTiaArguments
import text.ErrorMessage

/** The passenger selection dialog's view model, as the dialog drives it. */
abstract class BaseViewModel : ViewModel() {
    internal abstract val state: StateFlow<DateStringRes>

    abstract fun createSummary(): Passenger
    abstract fun updateFirstName(firstName: String)
    abstract fun updateLastName(lastName: String)
    abstract fun updateOption(option: Option, value: Any)
    abstract fun updatePassengerType(passengerType: PassengerTypeInfo.PassengerType)
}

/** A passenger kind offered in the dialog, whether it is the chosen one, and its set options. */
internal data class PassengerEntry(
    val id: String?,
    val type: PassengerTypeInfo,
    val selected: Boolean = false,
    val options: List<Option> = emptyList(),
)

/** The passenger selection dialog's state. */
internal data class DateStringRes(
    val error: ErrorMessage?,
    val title: ErrorMessage,
    val confirm: ErrorMessage,
    val items: List<PassengerItem.Option>,
    val passengers: List<PassengerEntry>,
    val availability: Availability,
    val passenger: PassengerEntry,
    val selectedIndex: Int,
    val multiplePassengers: Boolean,
)

internal fun List<PassengerItem>.toPassengers(): List<PassengerEntry> =
    filterIsInstance<PassengerItem.Passenger>().map { PassengerEntry(it.id, it.item) }

internal fun List<PassengerItem>.toItems(): List<PassengerItem.Option> = filterIsInstance<PassengerItem.Option>()

/** The passenger with the options that are set; the name is kept apart in [Availability]. */
internal fun List<PassengerItem.Option>.passengerFor(passenger: PassengerEntry, availability: Availability): PassengerEntry =
    passenger.copy(options = map { it.option }.filterNot { it.isUnset })

/** The selected passenger of this list (the first when none is), with the options set. */
internal fun List<PassengerEntry>.passengerOf(items: List<PassengerItem.Option>, availability: Availability): PassengerEntry =
    items.passengerFor(firstOrNull { it.selected } ?: first(), availability)

internal fun Availability.toName(): Passenger.Name? =
    (this as? Availability.Available)?.let { Passenger.Name(it.firstName, it.lastName) }

/** The passenger to start from: the kind of the passenger being edited, else the primary kind, else the first. */
internal fun SyvaTiaArguments.selectedPassengerOf(list: List<PassengerItem>, availability: Availability): PassengerEntry {
    val passengers = list.toPassengers()
    val index = toSelectedPassengerIndex(passengers).takeIf { passenger != null }
        ?: list.filterIsInstance<PassengerItem.Passenger>().indexOfFirst { it.isPrimary }.coerceAtLeast(0)
    return list.toItems().passengerFor(passengers[index].copy(selected = true), availability)
}

/** The page of the edited passenger's kind, or the first page. */
internal fun SyvaTiaArguments.toSelectedPassengerIndex(passengers: List<PassengerEntry>): Int =
    passengers.indexOfFirst { it.type.kind == passenger?.type?.kind }.coerceAtLeast(0)

/** Passenger kinds come first, in their given order, then the options. */
internal fun sortKey(item: SyvaTiaItem): Int = if (item is SyvaTiaItem.Type) 0 else 1
