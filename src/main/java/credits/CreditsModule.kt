package credits

import store.Store
import app.bootstrap.GetAddPaymentMethodScreenAction
import actions.PurchaseServiceCreditsAction
import dg.b_2
import dg.d_2
import creditdata.LoadInitialCreditDataAction
import Cf.e
import dg.e

class CreditsModule {

    /**
     * Each call returns a new value from b_2.create(). Side-effect consumers must use the same
     * instance that was passed to createStore.
     */
    fun createSideEffectSubject(): d_2<Any> {
        return b_2.create()
    }

    fun createStore(
        purchaseServiceCreditsAction: PurchaseServiceCreditsAction,
        loadInitialCreditDataAction: LoadInitialCreditDataAction,
        getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction,
        sideEffectSubject: d_2<Any>
    ): Store {
        // Every side-effect action from the knot is forwarded to sideEffectSubject.
        return createCreditsKnot(
            purchaseServiceCreditsAction,
            loadInitialCreditDataAction,
            getAddPaymentMethodScreenAction
        ) { action ->
            sideEffectSubject.e(action)
        }
    }
}
