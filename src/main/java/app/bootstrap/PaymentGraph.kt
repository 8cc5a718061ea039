/*
 * Declares the graph of payment collaborators that callers read through the shared instance, each
 * exposed as a read-only property of the type it names.
 */
package app.bootstrap

interface PaymentGraph {

    companion object {
        /**
         * Must be assigned before any read, since reading an unset lateinit property throws
         * UninitializedPropertyAccessException; as a var, a later assignment replaces the graph
         * for every subsequent reader.
         */
        lateinit var instance: PaymentGraph
    }

    val paymentCache: PaymentCache
    val paymentRepository: PaymentAction
    val moneyFormatter: FormatMoneyAction
    val paymentFlowState: BootstrapLoader
    val paymentMethodRepository: AddStripePaymentMethodAction
    val paymentResultStore: PurchasePersonalDiscountAction
    val paymentLauncher: PaymentLauncher
    val paymentConfig: PaymentConfig
    val paymentClock: FlowAction
    val paymentViewModelFactory: NonceSubmitter
    val paymentNavigator: PaymentNavigator
    val paymentMethodIconMapper: FormatPaymentMethodAction
    val paymentAnalytics: PaymentAnalytics
    val paymentErrorHandler: PaymentErrorHandler
    val paymentSheetState: SavePreferredPaymentMethodAction
    val paymentLocaleProvider: GetAddPaymentMethodScreenAction
    val paymentDispatcher: PaymentDispatcher
    val paymentSettings: RidePurchaseAction
    val paymentSetupProvider: PaymentSetupProvider
    val paymentTokenSource: GetPaymentMethodTypesAction
    val paymentLogger: PaymentLogger
    val preferredPaymentMethodResolver: FindPreferredPaymentMethodAction
    val paymentStateStore: PaymentStateStore
}
