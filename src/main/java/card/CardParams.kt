package card

/** The card the user entered, as Stripe takes it. */
typealias CardParams = com.stripe.android.model.CardParams
