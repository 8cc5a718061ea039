package feature

/**
 * Error texts of the payment features.
 */
object ErrorStrings {
    const val ADD_CARD_FAILED = R.string.add_card_failed
}
