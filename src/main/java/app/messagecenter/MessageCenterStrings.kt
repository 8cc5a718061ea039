package app.messagecenter

/**
 * String resources of the message center.
 */
object MessageCenterStrings {
    const val no_messages = R.string.no_messages
}
