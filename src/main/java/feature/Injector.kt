package feature

import addcard.StripeCardViewModel
import app.flow.FlowDsl.Store
import app.flow.util.DialogEvents
import app.selvatec.Change
import app.selvatec.PaymentMethodState
import dg.ActionRelay

/** Holds the payment features' component; the application sets it before a screen asks for it. */
object Injector {
    lateinit var component: Component

    interface Component {
        /** A new add-card view model. */
        fun addCardViewModel(): StripeCardViewModel

        /** A new store of SelvaTec's payment method page, which tells [navigation] where the page stands and hands [pages] the address to open. */
        fun selvaTecPaymentStore(navigation: ActionRelay, pages: DialogEvents): Store<PaymentMethodState, Change>
    }
}
