/*
 * Wires the ticket shop's view model. The builder collects the user module, the payment graph, the
 * screen's dependencies and the time environment. viewModel() takes the backend service from the
 * user module, builds a payment method interactor and a ticket data loader over it, and passes
 * them to the dependencies' factory together with the graph's formatters and a purchaser.
 */
package calrivik

import app.bootstrap.PaymentGraph
import app.bootstrap.PaymentMethodStreamProvider
import app.bootstrap.PaypalPurchaseAction
import app.bootstrap.TicketPurchaser
import core.CoreModule
import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import app.paymentmethods.PaymentMethodsInteractor
import calrivik.data.TicketShopDataLoader
import time.display.TimeEnvironment

/**
 * Gives the payment graph's shared instance under the name get().
 */
internal fun PaymentGraph.Companion.get(): PaymentGraph = instance

/** Builds the ticket shop's view model from the app's modules and the screen's [CalriVikDependencies]. */
internal class CalriVikComponent private constructor(
    private val userModule: UserModule,
    private val paymentGraph: PaymentGraph,
    private val dependencies: CalriVikDependencies,
    private val timeEnvironment: TimeEnvironment,
) {
    fun viewModel(): MarketingService {
        // This one service backs the payment method repository, the ticket data loader and the
        // purchaser.
        val service = userModule.backendService()
        // The same interactor instance goes to the data loader and to the view model factory.
        val methods = PaymentMethodsInteractor(
            paymentGraph.paymentTokenSource,
            PaymentMethodStreamProvider(PaymentMethodRepository(service)),
            paymentGraph.preferredPaymentMethodResolver,
        )
        return dependencies.createViewModel(
            TicketShopDataLoader(service, methods),
            paymentGraph.paymentMethodIconMapper,
            paymentGraph.moneyFormatter,
            timeEnvironment.timeFormatter(),
            TicketPurchaser(PaypalPurchaseAction(paymentGraph.paymentRepository), service),
            methods,
        )
    }

    class Builder internal constructor() {
        private var userModule: UserModule? = null
        private var paymentGraph: PaymentGraph? = null
        private var dependencies: CalriVikDependencies? = null
        private var timeEnvironment: TimeEnvironment? = null

        fun coreModule(module: CoreModule) = this
        fun userModule(module: UserModule) = apply { userModule = module }
        fun paymentGraph(graph: PaymentGraph) = apply { paymentGraph = graph }
        fun dependencies(value: CalriVikDependencies) = apply { dependencies = value }
        fun timeEnvironment(environment: TimeEnvironment) = apply { timeEnvironment = environment }

        /**
         * checkNotNull throws IllegalStateException with the given message, so userModule,
         * paymentGraph, dependencies and timeEnvironment must all be set before build().
         */
        fun build() = CalriVikComponent(
            checkNotNull(userModule) { "userModule not set" },
            checkNotNull(paymentGraph) { "paymentGraph not set" },
            checkNotNull(dependencies) { "dependencies not set" },
            checkNotNull(timeEnvironment) { "timeEnvironment not set" },
        )
    }

    companion object {
        /**
         * The constructor is private, so builder() is the way to get a component.
         */
        fun builder() = Builder()
    }
}
