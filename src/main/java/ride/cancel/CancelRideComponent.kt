/*
 * Builds the cancel screen's view model: the Builder collects the modules, build checks them, and
 * viewModel wires the cancel arguments, the user module's backend service and the payment graph's
 * money formatter into a new CancelRideViewModel.
 */
package ride.cancel

import app.bootstrap.PaymentGraph
import app.di.provision.UserModule
import core.CoreModule
import map.MapModule

/** Builds the cancel screen's view model from the modules it is given. */
class CancelRideComponent private constructor(
    private val paymentGraph: PaymentGraph,
    private val userModule: UserModule,
    private val cancelArgsHolder: CancelArgsHolder,
) {

    /**
     * Each call makes a new view model; the formatter lambda reads paymentGraph.moneyFormatter
     * each time it is invoked, not when the view model is made.
     */
    fun viewModel(): CancelRideViewModel =
        CancelRideViewModel(cancelArgsHolder.cancelArgs, userModule.backendService()) { paymentGraph.moneyFormatter }

    class Builder internal constructor() {
        private var coreModule: CoreModule? = null
        private var mapModule: MapModule? = null
        private var paymentGraph: PaymentGraph? = null
        private var userModule: UserModule? = null
        private var cancelArgsHolder: CancelArgsHolder? = null

        fun coreModule(module: CoreModule) = apply { coreModule = module }
        fun mapModule(module: MapModule) = apply { mapModule = module }
        fun paymentGraph(graph: PaymentGraph) = apply { paymentGraph = graph }
        fun userModule(module: UserModule) = apply { userModule = module }
        fun cancelArgsHolder(holder: CancelArgsHolder) = apply { cancelArgsHolder = holder }

        /**
         * The checks run in the order written, so a build with several modules unset throws
         * IllegalStateException naming the first one missing, coreModule before the rest.
         */
        fun build(): CancelRideComponent {
            checkNotNull(coreModule) { "coreModule must be set" }
            checkNotNull(mapModule) { "mapModule must be set" }
            return CancelRideComponent(
                checkNotNull(paymentGraph) { "paymentGraph must be set" },
                checkNotNull(userModule) { "userModule must be set" },
                checkNotNull(cancelArgsHolder) { "cancelArgsHolder must be set" },
            )
        }
    }

    companion object {
        /**
         * The only way to get a Builder from outside the module, since its constructor is
         * internal.
         */
        fun create() = Builder()
    }
}
