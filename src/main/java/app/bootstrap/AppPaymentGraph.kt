/*
 * Builds each payment action the graph hands out from one API client, the bootstrap repository,
 * shared preferences and the locale. A few instances are shared. methods backs loading, adding and
 * submitting payment methods and the SelvaTec cleaner. purchase backs every buying action.
 * stripeAdapter backs Stripe setup, the launcher and the add-card view model. preferred backs
 * saving and resolving the preferred method. Properties initialise top to bottom, so each one is
 * built before the members that use it.
 */
package app.bootstrap

import android.content.Context
import android.content.SharedPreferences
import app.payment.PaymentMethodRepository
import app.payment.PreferredPaymentMethodStore
import bootstrap.BootstrapRepository
import com.stripe.android.Stripe
import credits.ServiceCreditsPurchase
import passenger.api.IokiService
import stripe.StripeAdapter
import stripe.StripeInitAction
import stripe.StripeInitializer
import addcard.AddCardFactory
import app.flow.util.DialogEvents
import dg.ActionRelay
import selvatec.form.SelvaTecUrlActionImpl
import addcard.StripeCardViewModel
import com.dormeria.R
import java.util.Locale

/**
 * The app's payment graph: each action over the one API client, the bootstrap data and the
 * payment method the user chose last on this device.
 */
class AppPaymentGraph(
    context: Context,
    iokiService: IokiService,
    bootstrapRepository: BootstrapRepository,
    preferences: SharedPreferences,
    locale: Locale,
) : PaymentGraph, feature.Injector.Component {
    val methods = PaymentMethodRepository(iokiService)
    val preferred = PreferredPaymentMethodStore(preferences)
    val purchase = PaypalPurchaseAction(PaypalPaymentMethodCreator(iokiService))
    /**
     * The Stripe client takes its publishable key from a string resource, and this one adapter is
     * passed to every member below that needs it.
     */
    val stripeAdapter = StripeAdapter(Stripe(context, context.getString(R.string.stripe_publishable_key)))

    /** Readies the payment service's client for the provider's account before a card or payment is confirmed. */
    val stripeInitAction: StripeInitAction = StripeInitializer(bootstrapRepository, stripeAdapter)

    override val paymentCache: PaymentCache = ServiceCreditsPurchase(bootstrapRepository, CreditPackagePurchase(purchase, iokiService))
    override val paymentRepository: PaymentAction = PaypalPaymentMethodCreator(iokiService)
    override val moneyFormatter: FormatMoneyAction = CurrencyAmountFormatter(locale)
    override val paymentFlowState: BootstrapLoader = BootstrapRepositoryDelegate(methods)
    override val paymentMethodRepository: AddStripePaymentMethodAction = StripePaymentMethodAdder(methods)
    override val paymentResultStore: PurchasePersonalDiscountAction = PersonalDiscountPurchase(purchase, iokiService)

    override val paymentLauncher: PaymentLauncher =
        PaymentMethodSelectedEffect(iokiService, stripeAdapter, stripeInitAction, purchase)
    /**
     * PaymentConfig, PaymentAnalytics, PaymentErrorHandler, PaymentDispatcher, PaymentLogger and
     * PaymentStateStore declare no members, so an empty object implements each.
     */
    override val paymentConfig: PaymentConfig = object : PaymentConfig {}
    override val paymentClock: FlowAction = PaypalFlowCompleter()
    override val paymentViewModelFactory: NonceSubmitter = PaymentNonceSubmitter(methods)
    /**
     * Delegation to ElreVoUseCase supplies purchaseRide. PaymentNavigator's own purchase forwards
     * to it, so both calls book through the shared purchase action.
     */
    override val paymentNavigator: PaymentNavigator =
        object : PaymentNavigator, PurchaseRideAction by ElreVoUseCase(purchase, iokiService) {}
    override val paymentMethodIconMapper: FormatPaymentMethodAction = PaymentMethodIconMapper()
    override val paymentAnalytics: PaymentAnalytics = object : PaymentAnalytics {}
    override val paymentErrorHandler: PaymentErrorHandler = object : PaymentErrorHandler {}
    override val paymentSheetState: SavePreferredPaymentMethodAction = PreferredPaymentMethodSetter(preferred)

    override val paymentLocaleProvider: GetAddPaymentMethodScreenAction =
        PaymentRouterImpl(bootstrapRepository, UserProfileFetcher(app.profile.UserProfileRequest(iokiService)))
    override val paymentDispatcher: PaymentDispatcher = object : PaymentDispatcher {}
    override val paymentSettings: RidePurchaseAction = RidePurchaseCoordinator(purchase, iokiService)
    override val paymentTokenSource: GetPaymentMethodTypesAction = BootstrapProviderLoader(bootstrapRepository)
    override val paymentLogger: PaymentLogger = object : PaymentLogger {}
    override val preferredPaymentMethodResolver: FindPreferredPaymentMethodAction = PreferredPaymentMethodResolver(preferred)
    /**
     * Must stay below paymentTokenSource, paymentFlowState and preferredPaymentMethodResolver,
     * because initializers run in order and would pass null for any not yet set.
     */
    override val paymentSetupProvider: PaymentSetupProvider =
        PreferredPaymentMethods(paymentTokenSource, paymentFlowState, preferredPaymentMethodResolver)
    override val paymentStateStore: PaymentStateStore = object : PaymentStateStore {}

    private val addCardFactory = AddCardFactory()
    /**
     * The constructor parameter iokiService is not a property, so the member functions below reach
     * the client through this field.
     */
    private val api = iokiService

    /**
     * Builds a new SelvaTec store on each call, with a RepositoryCleaner over the shared methods
     * repository.
     */
    override fun selvaTecPaymentStore(navigation: ActionRelay, pages: DialogEvents) =
        app.selvatec.create(navigation, pages, SelvaTecUrlActionImpl(api), RepositoryCleaner(methods))

    /**
     * Each call builds a new view model. The factory gets the Stripe payment method adder, the
     * client and the shared adapter.
     */
    override fun addCardViewModel(): StripeCardViewModel =
        StripeCardViewModel(addCardFactory.create(paymentMethodRepository, api, stripeAdapter), stripeInitAction)
}
