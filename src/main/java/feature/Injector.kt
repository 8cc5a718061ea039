package feature

import addcard.StripeCardViewModel

/** Holds the payment features' component; the application sets it before a screen asks for it. */
object Injector {
    lateinit var component: Component

    interface Component {
        /** A new add-card view model. */
        fun addCardViewModel(): StripeCardViewModel
    }
}
