package credits

import store.Store
import app.bootstrap.GetAddPaymentMethodScreenAction
import actions.PurchaseServiceCreditsAction
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import creditdata.LoadInitialCreditDataAction
import Cf.e

class CreditsModule {

    /**
     * Each call returns a new value from PublishRelay.create(). Side-effect consumers must use the same
     * instance that was passed to createStore.
     */
    fun createSideEffectSubject(): Relay<Any> {
        return PublishRelay.create()
    }

    fun createStore(
        purchaseServiceCreditsAction: PurchaseServiceCreditsAction,
        loadInitialCreditDataAction: LoadInitialCreditDataAction,
        getAddPaymentMethodScreenAction: GetAddPaymentMethodScreenAction,
        sideEffectSubject: Relay<Any>
    ): Store {
        // Every side-effect action from the knot is forwarded to sideEffectSubject.
        return createCreditsKnot(
            purchaseServiceCreditsAction,
            loadInitialCreditDataAction,
            getAddPaymentMethodScreenAction
        ) { action ->
            sideEffectSubject.accept(action)
        }
    }
}
