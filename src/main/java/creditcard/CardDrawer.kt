package creditcard

/** What the card drawer shows: its cards loading, or loaded. */
sealed class DrawerViewState {
    class Loading : DrawerViewState()
    class Loaded : DrawerViewState()
}

/** The drawer's view being attached to or detached from its screen. */
sealed class CreditCardChange {
    object Attach : CreditCardChange()
    object Detach : CreditCardChange()
}

/** What the card drawer asks to be done: load its cards with [params]. */
sealed class CreditCardAction {
    data class Load(val params: LoadParams) : CreditCardAction()
}

/** How the drawer's cards are loaded. */
enum class LoadParams { Default }
