/*
 * Builds the payment view model through a saved-state-aware factory, so each owner gets a
 * SavedStateHandle restored across process recreation.
 */
package app.payment2

import app.core.CoreComponent
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.bootstrap.PaymentGraph

class PaypalViewModelFactory(owner: SavedStateRegistryOwner) :
    AbstractSavedStateViewModelFactory(owner, null) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The built object is cast to the requested class, so a mismatch throws
        // ClassCastException; the handle reaches it only through CreditCardState.
        return modelClass.cast(
            DateStringRes.builder()
                .coreComponent(CoreComponent.holder.get())
                .paymentGraph(PaymentGraph.holder2.get())
                .creditCardState(CreditCardState(handle))
                .build()
                .viewModel()
        )!!
    }

}
