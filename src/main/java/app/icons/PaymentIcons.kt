package app.icons

/** The icon of a payment method, as the tipping dialog names it; nothing draws it yet. */
sealed interface PlaceIcon

data object CashIcon : PlaceIcon

data object PosIcon : PlaceIcon

data object ServiceCreditsIcon : PlaceIcon

data object CreditCardIcon : PlaceIcon

data object SepaDebitIcon : PlaceIcon

data object PaypalIcon : PlaceIcon
