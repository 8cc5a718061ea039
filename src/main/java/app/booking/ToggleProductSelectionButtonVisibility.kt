package app.booking

import app.model.BookingStep

/**
 * Holds the booking step for this toggle; the step may be null.
 */
data class ToggleProductSelectionButtonVisibility(
  val step: BookingStep?
)
