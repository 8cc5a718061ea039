/*
 * Carries an optional booking step, where null is allowed.
 */
package app.booking

import ride.BookingStep

data class ToggleProductSelectionButtonVisibility(
  val step: BookingStep?
)
