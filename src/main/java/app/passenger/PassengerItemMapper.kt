/*
 * Maps passengers to PassengerItem view states in list order, using each index as the position in
 * the edit and remove states.
 */
package app.passenger

import passenger.Passenger
import app.rideoptions.Extra
import text.ErrorMessage

/**
 * Extension to map a list of passengers to passenger items to build up the
 * recyclerview in the ui.
 */
fun List<Passenger>.toPassengerItems(): List<PassengerItem> {
  // Only the first passenger has no remove icon: for three passengers the flags are false, true,
  // true.
  return mapIndexed { index, passenger ->
    toPassengerItem(passenger, index, index > 0)
  }
}

private fun toPassengerItem(
  passenger: Passenger,
  index: Int,
  removeIconVisible: Boolean
): PassengerItem {
  // Falls back to the ride option label when the passenger has no name.
  val titleText = passenger.name?.let {
    ErrorMessage.of("${it.firstName} ${it.lastName}")
  } ?: ErrorMessage.of(passenger.rideOption.label)
  val icon = passenger.rideOption.passengerType.passengerTypeTitleRes
  val subtitleText = buildSubtitle(passenger)
  return PassengerItem(
    icon,
    titleText,
    subtitleText,
    subtitleText != ErrorMessage.EMPTY,
    removeIconVisible,
    PersonalDiscountsState.LoadedState(index),
    PersonalDiscountsState.LoadingState(index)
  )
}

private fun buildSubtitle(passenger: Passenger): ErrorMessage {
  return passenger.extras
    .ifEmpty {
      // This is a non-local return, so with no extras buildSubtitle yields EMPTY and the subtitle
      // is hidden.
      return ErrorMessage.EMPTY
    }
    .map {
      LabelFormatter.formatLabel(it)
    }
    .joinToString()
    .let {
      ErrorMessage.of(it)
    }
}

private object LabelFormatter {

  /**
   * A counted extra with label L and count 2 becomes "L (2)"; joinToString then joins the labels
   * with ", ".
   */
  fun formatLabel(extra: Extra): CharSequence {
    return when (extra) {
      is Extra.Simple -> extra.label
      is Extra.Counted -> "%s (%s)".format(extra.label, extra.count)
      is Extra.Priced -> "%s (%s)".format(extra.label, extra.price)
    }
  }
}
