/*
 * Builds PersonalDiscountsViewModel by hand against a local PassengerApiServer and buys the
 * discount it shows with the passenger's card. The passenger gets a card first. The view model is
 * then wired to the service through its repositories and formatters, and the test waits for a
 * Ready state naming the discount. Binding the card to a host fragment starts the purchase, and
 * the server must then list the discount as owned. Because the view model's results arrive through
 * the main looper, settle idles it and polls. The suppressions let the test reach members that are
 * internal to other modules.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package feature.discount

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bootstrap.BootstrapProviderLoader
import app.bootstrap.BootstrapRepositoryDelegate
import app.bootstrap.CurrencyAmountFormatter
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.bootstrap.PaymentMethodIconMapper
import app.bootstrap.PaypalPaymentMethodCreator
import app.bootstrap.PaypalPurchaseAction
import app.bootstrap.PersonalDiscountPurchase
import app.di.DiscountScreenState
import app.di.PersonalDiscountsViewModel
import app.payment.PaymentMethodRepository
import bootstrap.BootstrapRepository
import java.util.Locale
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import result.Result
import time.display.LocalizedTimeFormatter
import time.display.TimeProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonalDiscountRepositoryTest {
    /**
     * A server per test instance, closed again after each test.
     */
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    /**
     * Polls up to 200 rounds, each idling the main looper, calling block and sleeping 50 ms, which
     * is about 10 s in all; the first non-null result is returned at once.
     */
    private fun <T> settle(block: () -> T?): T {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); block()?.let { return it }; Thread.sleep(50) }
        throw AssertionError("no result")
    }

    @Test
    fun shownDiscountIsBoughtWithACard() {
        val service = SignedInPassenger(server).service
        val payments = PaymentMethodRepository(service)
        runBlocking { payments.addPaymentMethodByToken("tok_visa_4242") }
        // single() demands that exactly one credit card was stored.
        val card = runBlocking { (payments.getPaymentMethods() as Result.Success).value.filterIsInstance<app.paymentmethod.PaymentMethod.CreditCardMethod>().single() }
        val bootstrap = BootstrapRepository(service)
        // Fails the test should the view model route to adding a payment method, for a card is
        // already there.
        val noScreen = object : GetAddPaymentMethodScreenAction {
            override suspend fun route(type: GetAddPaymentMethodScreenAction.PaymentMethodType) = throw AssertionError("not opened")
        }
        val viewModel = PersonalDiscountsViewModel(
            PersonalDiscountRepository(service), CurrencyAmountFormatter(Locale.GERMANY),
            PaymentMethodsFilter(BootstrapProviderLoader(bootstrap), BootstrapRepositoryDelegate(payments)),
            PaymentMethodIconMapper(), noScreen,
            PersonalDiscountPurchase(PaypalPurchaseAction(PaypalPaymentMethodCreator(service)), service),
            LocalizedTimeFormatter(TimeProvider.system(), "today", Locale.GERMANY), TimeProvider.system(),
        )
        // Other states cast to null, so settle keeps waiting until the state is Ready.
        val shown = settle { viewModel.getNavigator().value as? DiscountScreenState.Ready }
        assertEquals(listOf("Monthly pass"), shown.personalDiscounts.map { it.name })

        // commitNow adds the host fragment at once, so it is attached to a set-up activity before
        // it is bound.
        val host = Fragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // Waiting for the loading state starts before the purchase is triggered; the test waits
        // only for its first value and then asks the server.
        val bought = viewModel.viewModelScope.async { viewModel.getLoadingState().first() }
        viewModel.bindToFragment(card, host)
        // Returns Unit as the non-null result once the awaited loading state has arrived.
        settle { if (bought.isCompleted) Unit else null }
        // The server's own list of the passenger's discounts, to check that the one shown was
        // bought.
        val owned = runBlocking { (service.getPersonalDiscounts() as ApiResult.Success).value }
        assertEquals(listOf("Monthly pass"), owned.map { it.title })
    }
}
