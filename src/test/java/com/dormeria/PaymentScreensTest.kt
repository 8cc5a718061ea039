package com.dormeria

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import selvatec.form.AccountRepository
import selvatec.form.SubmitSelvaTecAccountActionImpl
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import paymentdata.PaymentMethodData
import android.widget.EditText
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.dormeria.ui.screens.main.MainActivity
import com.stripe.android.Stripe
import com.stripe.android.model.StripeIntent
import passenger.api.ApiResult
import org.junit.Assert.assertTrue
import app.di.provision.UserModule
import app.payment.ui.PaymentOptionsFragmentTest
import app.payment.PaymentMethodRepository
import app.paymentmethod.PaymentMethod
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Result

/** What the payment screens' tests share: PaymentScreensTest's with Stripe as the payment service, SelvaTecPaymentScreensTest's with SelvaTec. */
abstract class PaymentScreens : AppTest() {
    /** The user's SelvaTec account, as its form creates it. */
    protected fun createSelvaTecAccount() = runBlocking {
        SubmitSelvaTecAccountActionImpl(UserModule.instance().backendService()).updateAccount(
            AccountRepository.AccountUpdateRequest(
                AccountRepository.AccountGender.FEMALE, "Ada", "Lovelace", "ada@example.org", "1990-04-01",
                "Ada Lovelace", "DE", "Main Street 1", "10115", "Berlin", null,
            )
        )
    }

    /** The user's stored payment methods at the server, as type and title. */
    protected fun storedMethods() = runBlocking {
        (UserModule.instance().backendService().fetchPaymentMethods() as ApiResult.Success).value.map { it.summary?.type to it.summary?.title }
    }

    /** Other tests of the run give the shared user payment methods. */
    protected fun removeStoredMethods() = runBlocking {
        val service = UserModule.instance().backendService()
        val methods = service.fetchPaymentMethods()
        (methods as? ApiResult.Success ?: error("$methods")).value.forEach { service.deletePaymentMethod(it.id!!) }
    }

    protected fun MainActivity.type(id: Int, text: String) = requireViewById<EditText>(id).setText(text)

    /** Taps [text] on the composed screen on top, once it is composed: under Robolectric it is laid out when asked. */
    @OptIn(ExperimentalComposeUiApi::class)
    protected fun MainActivity.tapComposed(text: String) {
        fun node() = runCatching {
            val owner = (StartScreen.currentScreen(this).requireView() as ComposeView).getChildAt(0) as ViewRootForTest
            owner.measureAndLayoutForTest()
            owner.semanticsOwner.unmergedRootSemanticsNode.clickable(text)
        }.getOrNull()
        StartScreen.idleUntil { node() != null }
        node()!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Taps the view [id]; what the tap leads to is waited for by the caller. */
    protected fun MainActivity.tap(id: Int) {
        requireViewById<View>(id).performClick()
        StartScreen.idle(0)
    }

    /** Idles until the screen on top is the one named [name]. */
    protected fun MainActivity.awaitScreen(name: String) = StartScreen.idleUntil { StartScreen.visibleTexts(this).last() == "[screen] $name" }

    /** Idles until [text] shows. */
    protected fun MainActivity.awaitText(text: String) = StartScreen.idleUntil { text in StartScreen.visibleTexts(this) }

    /** The dialog shown on top, once one other than [before] shows. */
    protected fun shownDialog(before: android.app.Dialog? = null): AlertDialog {
        StartScreen.idleUntil { ShadowDialog.getLatestDialog().let { it is AlertDialog && it !== before && it.isShowing } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Opens the payment methods from the drawer's payment menu, as a user does. */
    protected fun MainActivity.openPaymentMethods() {
        StartScreen.openEntry(this, "Payment")
        val row = getString(R.string.payment_menu_payment_methods)
        awaitText(row)
        PaymentOptionsFragmentTest.tapRow(this, row)
        // The list has loaded the user's methods: its spinner is off and its add button on.
        StartScreen.idleUntil {
            runCatching {
                val list = StartScreen.currentScreen(this) as app.sepa2.SepaListFragment
                list.isResumed && !list.requireView().requireViewById<View>(R.id.appProgressBar).isShown &&
                    list.requireView().requireViewById<View>(R.id.floatingActionButton).visibility == View.VISIBLE
            }.getOrDefault(false)
        }
    }

    /** Whether PayPal's checkout (its stand-in) is open: the app has started it, and the user isn't back yet. */
    protected fun checkoutOpen(): Boolean =
        (K2.PayPalCheckout::class.java.getDeclaredField("started").apply { isAccessible = true }.get(null) as Set<*>).isNotEmpty()
}

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest : PaymentScreens() {
    @Test
    fun aCardAddedForADiscountReachesStripeWhichDeclinesItOrSetsItUpForTheServer() {
        val activity = StartScreen.start().get()
        removeStoredMethods()
        // Without a payment method, buying a discount asks for a card.
        StartScreen.openEntry(activity, "Promotions")
        activity.awaitScreen("PersonalDiscountsFragment")
        activity.tapComposed("Monthly pass")
        activity.awaitScreen("AddCardFragment")
        assertEquals("[screen] AddCardFragment", StartScreen.visibleTexts(activity).last())

        activity.type(R.id.cardNumber, "4242424242424242")
        activity.type(R.id.expiryMonth, "12")
        activity.type(R.id.expiryYear, "2030")
        activity.type(R.id.cvc, "123")
        activity.tap(R.id.submitButton)
        activity.awaitText(activity.getString(R.string.add_card_failed))
        assertTrue(StartScreen.visibleTexts(activity).toString(), activity.getString(R.string.add_card_failed) in StartScreen.visibleTexts(activity))
        assertEquals(emptyList<Any>(), storedMethods())

        Stripe.nextOutcome = StripeIntent.Status.Succeeded
        try {
            activity.tap(R.id.submitButton)
            StartScreen.idleUntil { storedMethods().isNotEmpty() }
        } finally {
            Stripe.nextOutcome = StripeIntent.Status.RequiresPaymentMethod
        }
        assertEquals(listOf(ApiPaymentMethodResponse.Summary.Type.CREDIT_CARD to "4242"), storedMethods())
        activity.awaitScreen("PersonalDiscountsFragment")
        assertEquals("[screen] PersonalDiscountsFragment", StartScreen.visibleTexts(activity).last())
    }

    @Test
    fun aSepaMandateAddedFromThePaymentMethodsReachesStripeWhichDeclinesItOrSetsItUpForTheServer() {
        val activity = StartScreen.start().get()
        removeStoredMethods()
        activity.openPaymentMethods()
        activity.tap(R.id.floatingActionButton)
        // The holder's name is the user's, from the server.
        StartScreen.idleUntil { StartScreen.visibleTexts(activity).last() == "[screen] AddSepaFragment" && activity.requireViewById<EditText>(R.id.holderName).text.isNotEmpty() }
        assertEquals("[screen] AddSepaFragment", StartScreen.visibleTexts(activity).last())
        assertEquals("Ada Lovelace", activity.requireViewById<EditText>(R.id.holderName).text.toString())

        activity.type(R.id.iban, "DE89370400440532013000")
        assertEquals("DE89 3704 0044 0532 0130 00", activity.requireViewById<EditText>(R.id.iban).text.toString())
        activity.tap(R.id.submitButton)
        activity.awaitText(activity.getString(R.string.generic_error))
        assertTrue(StartScreen.visibleTexts(activity).toString(), activity.getString(R.string.generic_error) in StartScreen.visibleTexts(activity))
        assertEquals(emptyList<Any>(), storedMethods())

        Stripe.nextOutcome = StripeIntent.Status.Succeeded
        try {
            activity.tap(R.id.submitButton)
            StartScreen.idleUntil { storedMethods().isNotEmpty() }
        } finally {
            Stripe.nextOutcome = StripeIntent.Status.RequiresPaymentMethod
        }
        assertEquals(listOf(ApiPaymentMethodResponse.Summary.Type.SEPA_DEBIT to "3000"), storedMethods())
        activity.awaitScreen("SepaListFragment")
        assertEquals("[screen] SepaListFragment", StartScreen.visibleTexts(activity).last())
    }

    @Test
    fun theSepaListShowsTheServersMandateAndRemovesItAtTheServer() {
        val activity = StartScreen.start().get()
        removeStoredMethods()
        runBlocking { UserModule.instance().backendService().createPaymentMethod(PaymentMethodData.STRIPE, "pm_sepa_3000") }
        activity.openPaymentMethods()
        val list = StartScreen.currentScreen(activity).requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        StartScreen.idleUntil { list.measure(0, 0); list.layout(0, 0, 1000, 2000); list.adapter?.itemCount == 1 }
        assertEquals(1, list.adapter?.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // An active mandate offers its text and the removal; removing asks first.
        val options = shownDialog()
        assertEquals(2, options.listView.adapter.count)
        options.listView.performItemClick(null, 1, 1)
        shownDialog(before = options).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartScreen.idleUntil { storedMethods().isEmpty() }

        assertEquals(emptyList<Any>(), storedMethods())
    }
}

/** With SelvaTec as the server's payment service, set before the class's first App loads the bootstrap, which it keeps. */
@RunWith(RobolectricTestRunner::class)
class SelvaTecPaymentScreensTest : PaymentScreens() {
    companion object {
        private var previous = "stripe"

        @JvmStatic
        @BeforeClass
        fun useSelvaTec() {
            previous = StartScreen.server.paymentServiceProvider
            StartScreen.server.paymentServiceProvider = "selvatec"
        }

        @JvmStatic
        @AfterClass
        fun usePreviousPaymentService() {
            StartScreen.server.paymentServiceProvider = previous
        }
    }

    @Test
    fun withSelvaTecPaypalIsAddedFromThePaymentMethodsThroughPaypalsCheckoutOnceTheUserApprovesIt() {
        try {
            val controller = StartScreen.start()
            val activity = controller.get()
            removeStoredMethods()
            createSelvaTecAccount()
            activity.openPaymentMethods()
            // The provider takes PayPal besides SEPA: the add button offers both.
            activity.tap(R.id.floatingActionButton)
            val options = shownDialog()
            assertEquals(activity.getString(R.string.payment_add_paypal), options.listView.adapter.getItem(1).toString())
            options.listView.performItemClick(null, 1, 1)
            activity.awaitScreen("PaypalPaymentMethodFragment")
            assertEquals("[screen] PaypalPaymentMethodFragment", StartScreen.visibleTexts(activity).last())
            StartScreen.idleUntil { checkoutOpen() }

            // Back from PayPal's checkout, which the user left without approving an account
            controller.pause().resume()
            StartScreen.idleUntil { activity.getString(R.string.failed_rides_error_caption) in StartScreen.visibleTexts(activity) }
            assertEquals(emptyList<Any>(), storedMethods())

            K2.PayPalCheckout.approvingAccount = "ada.paypal@example.org"
            K2.Y_2.secureElement = "secure-element-1"
            activity.tap(R.id.retryButton)
            StartScreen.idleUntil { checkoutOpen() }
            controller.pause().resume()
            StartScreen.idleUntil { storedMethods().isNotEmpty() }
            assertEquals(listOf(ApiPaymentMethodResponse.Summary.Type.PAYPAL to "ada.paypal@example.org"), storedMethods())
        } finally {
            K2.PayPalCheckout.approvingAccount = null
            K2.Y_2.secureElement = null
        }
    }

    @Test
    @OptIn(ExperimentalComposeUiApi::class)
    fun withSelvaTecAUserWithoutAnAccountCreatesItOnTheFormAndGoesOnToTheCardPage() {
        // A user of their own, so that no other test has made the SelvaTec account
        val activity = StartScreen.start(phone = "1705550123").get()
        StartScreen.openEntry(activity, "Promotions")
        activity.awaitScreen("PersonalDiscountsFragment")
        activity.tapComposed("Monthly pass")
        fun field(label: Int, text: String) {
            fun SemanticsNode.labelled(): SemanticsNode? = takeIf { config.getOrNull(SemanticsActions.SetText) != null && activity.getString(label) in texts() }
                ?: children.firstNotNullOfOrNull { it.labelled() }
            activity.screenShowing(activity.getString(label)).labelled()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        }
        field(R.string.selvatec_street, "Main Street 1")
        field(R.string.selvatec_zip_code, "10115")
        field(R.string.selvatec_city, "Berlin")
        // The salutation's menu and the birth date's picker open in windows of their own, which aren't composed here:
        // their choices go to the form's view model as the screen hands them on.
        val form = ViewModelProvider(StartScreen.currentScreen(activity))[app.selvatec.account.RatingCriteriaAction::class.java]
        form.update(app.selvatec.account.FieldUpdate.ZoneUpdate(app.selvatec.account.Salutation.Female()))
        form.update(app.selvatec.account.FieldUpdate.DateUpdate(java.time.LocalDate.of(1990, 4, 1)))
        activity.tap(activity.getString(resources.StringResources.continueLabel).uppercase(java.util.Locale.ROOT))
        activity.awaitScreen("SelvaTecPaymentFragment")

        assertEquals("Ada Lovelace", StartScreen.server.selvaTecAccountHolder("+491705550123"))
        fun page() = shadowOf(StartScreen.currentScreen(activity).requireView().requireViewById<WebView>(R.id.webView)).lastLoadedUrl.orEmpty()
        // The page's address comes from the server.
        StartScreen.idleUntil { page().isNotEmpty() }
        val page = page()
        assertTrue(page, page.startsWith(StartScreen.server.baseUrl + "selvatec/") && page.endsWith("/card"))
    }

    @Test
    fun withSelvaTecACardForADiscountIsEnteredOnSelvaTecsPageInTheAppsWebView() {
        val activity = StartScreen.start().get()
        removeStoredMethods()
        createSelvaTecAccount()
        StartScreen.openEntry(activity, "Promotions")
        activity.awaitScreen("PersonalDiscountsFragment")
        activity.tapComposed("Monthly pass")
        activity.awaitScreen("SelvaTecPaymentFragment")

        assertEquals("[screen] SelvaTecPaymentFragment", StartScreen.visibleTexts(activity).last())
        fun page() = shadowOf(StartScreen.currentScreen(activity).requireView().requireViewById<WebView>(R.id.webView)).lastLoadedUrl.orEmpty()
        // The page's address comes from the server.
        StartScreen.idleUntil { page().isNotEmpty() }
        val page = page()
        assertTrue(page + StartScreen.visibleTexts(activity), page.startsWith(StartScreen.server.baseUrl + "selvatec/") && page.endsWith("/card"))
    }
}
