/*
 * Keeps the passenger selection screen state in a state flow that is built once from the item list
 * and the arguments, then replaced on each user edit. Every updater reads state.value, builds a
 * changed copy and assigns it to mutableState, so each edit starts from the latest snapshot.
 * createSummary turns the current snapshot into a Passenger. Name fields exist only as
 * Availability.Available, and the name updaters throw when names are not offered.
 */
package syvatia.ui

import androidx.lifecycle.viewModelScope
import app.delay.StateHolderFactory
import resources.StringResources
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import text.ErrorMessage
import options.Option
import options.PassengerTypeInfo.PassengerType
import options.isUnset
import options.withValue
import passenger.Passenger
import passenger.Passenger.Name
import syvatia.SyvaTiaArguments
import syvatia.PassengerItem

internal class ZalnoTroViewModel(
  items: List<PassengerItem>,
  syvaTiaArguments: SyvaTiaArguments
) : BaseViewModel() {

  /**
   * This must be declared before mutableState, because buildState runs while mutableState is being
   * initialized and reads this flag.
   */
  private val requiresName: Boolean = syvaTiaArguments.config.requiresName
  private val mutableState: MutableStateFlow<DateStringRes> = StateHolderFactory.create(
    initialState = buildState(items, syvaTiaArguments),
    coroutineScope = viewModelScope,
    name = "ZalnoTro"
  )
  override val state: StateFlow<DateStringRes> = mutableState

  private fun Name?.firstNameOrEmpty(): String = this?.firstName ?: ""
  private fun Name?.lastNameOrEmpty(): String = this?.lastName ?: ""

  private fun buildState(
    list: List<PassengerItem>,
    args: SyvaTiaArguments
  ): DateStringRes {
    val passengers = list.toPassengers()
    val name = args.passenger?.name

    val firstName = name.firstNameOrEmpty()
    val lastName = name.lastNameOrEmpty()

    // Names are offered only when the config requires them and some item is primary. For example,
    // requiresName true with no primary item gives Unavailable.
    val availability = when {
      requiresName -> list.firstOrNull { it.isPrimary }?.let {
        Availability.Available(firstName = firstName, lastName = lastName)
      } ?: Availability.Unavailable
      else -> Availability.Unavailable
    }
    // multiplePassengers is true only for two or more Passenger entries in the list.
    return DateStringRes(
      error = args.error(),
      title = ErrorMessage.fromResource(StringResources.passenger_selection_title),
      confirm = ErrorMessage.fromResource(StringResources.passenger_selection_confirm),
      items = list.toItems(),
      passengers = passengers,
      availability = availability,
      passenger = args.selectedPassengerOf(list, availability),
      selectedIndex = args.toSelectedPassengerIndex(passengers),
      multiplePassengers = list.filterIsInstance<PassengerItem.Passenger>().size > 1
    )
  }

  override fun createSummary(): Passenger {
    val value = state.value
    return Passenger(
      name = value.availability.toName(),
      type = value.passenger.type,
      customerId = value.passenger.id,
      options = value.passenger.options
    )
  }

  override fun updateFirstName(firstName: String) {
    val value = state.value
    val availability = value.availability
    // If names are not offered, error() throws IllegalStateException, so callers must check
    // availability first.
    if (availability !is Availability.Available) {
      error("Wrong State")
    }
    mutableState.value = value.copy(availability = availability.copy(firstName = firstName))
  }

  override fun updateLastName(lastName: String) {
    val value = state.value
    val availability = value.availability
    if (availability !is Availability.Available) {
      error("Wrong State")
    }
    mutableState.value = value.copy(availability = availability.copy(lastName = lastName))
  }

  override fun updateOption(
    option: Option,
    value: Any
  ) {
    val current = state.value
    val update = option.withValue(value)

    // Only items whose option key matches the changed option get the new value. Every other item
    // is kept as is.
    val updated = current.items.map { item ->
      if (option.key == item.option.key) {
        when (item) {
          is PassengerItem.Option.Selection -> item.copy(option = update)
          is PassengerItem.Option.Field -> item.copy(option = update)
        }
      } else item
    }
    // The passenger is recomputed from the updated items but with the old availability, which is
    // replaced below.
    val updatedPassenger = updated.passengerFor(current.passenger, current.availability)
    // The branch order matters. An option that needs a name resets both names to empty when the
    // config also requires names. Otherwise an unset option hides the name fields even if names
    // were entered.
    val updatedAvailability = when {
      update.requiresName && requiresName -> Availability.Available(firstName = "", lastName = "")
      update.isUnset -> Availability.Unavailable
      else -> current.availability
    }
    mutableState.value = current.copy(
      items = updated,
      availability = updatedAvailability,
      passenger = updatedPassenger
    )
  }

  override fun updatePassengerType(passengerType: PassengerType) {
    val value = state.value
    // Every passenger whose type kind equals the chosen type is marked selected. So several
    // passengers may be selected, or none if no kind matches.
    val selectedPassengers = value.passengers.map { passenger ->
      passenger.copy(selected = passenger.type.kind == passengerType)
    }
    val selectedPassenger = selectedPassengers.passengerOf(value.items, value.availability)
    mutableState.value = value.copy(passenger = selectedPassenger)
  }
}
