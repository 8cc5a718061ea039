package app.res

/**
 * String resources of the tipping dialog.
 */
object TippingTexts {
    const val minimumTip = R.string.minimum_tip
    const val totalWithTip = R.string.total_with_tip
}
