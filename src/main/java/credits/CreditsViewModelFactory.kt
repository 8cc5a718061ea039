/*
 * Builds the screen's view model from a Dagger component wired with shared MapModule and
 * PaymentGraph instances, whatever class is requested.
 */
package credits

import Ta.PaymentGraph
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import y9.MapModule

class CreditsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModelComponent = DaggerScreenComponent
            .builder()
            .mapModule(MapModule.get())
            .paymentGraph(PaymentGraph.get())
            .build()
            .viewModel()

        // The cast is unchecked, which the suppression above allows.
        return viewModelComponent as T
    }
}
