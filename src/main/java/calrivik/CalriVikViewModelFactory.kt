/*
 * Builds the screen's view model from a component assembled from shared module singletons and a
 * per-screen CalriVikDependencies that carries the ride id.
 */
package calrivik

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bootstrap.PaymentGraph
import core.CoreModule
import app.di.provision.UserModule
import time.display.TimeEnvironment

internal class CalriVikViewModelFactory(
    private val rideId: String?,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked. Whatever the component returns is cast to T without a check, so
     * this factory suits only requests for this screen's view model.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CalriVikComponent
            .builder()
            .coreModule(CoreModule.get())
            .userModule(UserModule.get())
            .paymentGraph(PaymentGraph.get())
            .dependencies(CalriVikDependencies(rideId))
            .timeEnvironment(TimeEnvironment.get())
            .build()
            .viewModel() as T
    }
}
