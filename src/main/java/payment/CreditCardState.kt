package payment

/** States the drawer reads from its sources. */
object CreditCardState {

    /** The message center entry: closed when unavailable, or open with its messages. */
    sealed class DrawerStateSource {
        sealed class Open : DrawerStateSource() {
            /** [items] are the messages; a message not yet read is not charged. */
            data class Items(val items: List<Message>) : Open()
            data object Empty : Open()
        }

        data object Closed : DrawerStateSource()
    }

    data class Message(val id: String, val isCharged: Boolean)
}
