/*
 * Builds the cancel-ride view model through CancelRideComponent, supplying the shared module
 * singletons and the wrapped cancel args. Whatever modelClass is requested, it returns the
 * component's view model cast to T.
 */
package ride.cancel

import core.CoreModule
import app.bootstrap.PaymentGraph
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.provision.UserModule
import models.CancelArgs
import map.MapModule

class CancelRideViewModelFactory(private val cancelArgs: CancelArgs) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CancelRideComponent.create()
            .coreModule(CoreModule.instance)
            .mapModule(MapModule.instance)
            .paymentGraph(PaymentGraph.instance)
            .userModule(UserModule.instance)
            .cancelArgsHolder(CancelArgsHolder(cancelArgs))
            .build()
            .viewModel() as T
}
