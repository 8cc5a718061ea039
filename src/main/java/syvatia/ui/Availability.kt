package syvatia.ui

/**
 * Whether the name fields are offered in the passenger selection.
 */
internal sealed interface Availability {
  /**
   * Name fields are offered, holding the entered first and last name.
   */
  data class Available(val firstName: String, val lastName: String) : Availability

  /**
   * Name fields are not offered.
   */
  data object Unavailable : Availability
}
