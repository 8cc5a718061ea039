package app.messagecenter

/** The message list as the message center's content shows it. */
typealias MessageCenterState = PaymentMethodState.ErrorState

/** One message of the list. */
typealias BaseViewModel = PaymentMethodState.MessageUi

/** The plurals of the message center's selection bar. */
object StateMapper {
    val delete_messages = R.plurals.delete_messages
    val delete_messages_confirmation = R.plurals.delete_messages_confirmation
    val selected_messages = R.plurals.selected_messages
}
