package core

/**
 * String resources of the tipping dialog's amount field and result.
 */
object MapPinType {
    const val customTipFocusedHint = R.string.custom_tip_focused_hint
    const val customTipHint = R.string.custom_tip_hint
    const val tipSentMessage = R.string.tip_sent_message
}
