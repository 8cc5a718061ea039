@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package calrivik

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bootstrap.BootstrapProviderLoader
import app.bootstrap.CurrencyAmountFormatter
import app.bootstrap.PaymentMethodIconMapper
import app.bootstrap.PaymentMethodStreamProvider
import app.bootstrap.PaypalPaymentMethodCreator
import app.bootstrap.PaypalPurchaseAction
import app.bootstrap.PreferredPaymentMethodResolver
import app.bootstrap.TicketPurchaser
import app.payment.PaymentMethodRepository
import app.payment.PreferredPaymentMethodStore
import app.paymentmethods.PaymentMethodsInteractor
import bootstrap.BootstrapRepository
import calrivik.data.TicketShopDataLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
import time.display.LocalizedTimeFormatter
import time.display.TimeProvider
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalriVikViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aChosenTicketIsBoughtWithTheCardForTheRide() {
        val passenger = SignedInPassenger(server)
        val service = passenger.service
        val repository = PaymentMethodRepository(service)
        runBlocking { repository.addPaymentMethodByToken("tok_visa_4242") }
        val rideId = passenger.createRide()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "host").commitNow() }
        val methods = PaymentMethodsInteractor(
            BootstrapProviderLoader(BootstrapRepository(service)),
            PaymentMethodStreamProvider(repository),
            PreferredPaymentMethodResolver(PreferredPaymentMethodStore(activity.getSharedPreferences("shop", 0))),
        )
        val viewModel = CalriVikDependencies(rideId).createViewModel(
            TicketShopDataLoader(service, methods),
            PaymentMethodIconMapper(),
            CurrencyAmountFormatter(Locale.GERMANY),
            LocalizedTimeFormatter(TimeProvider.system(), "Today"),
            TicketPurchaser(PaypalPurchaseAction(PaypalPaymentMethodCreator(service)), service),
            methods,
        )
        val bought = mutableListOf<String?>()
        CoroutineScope(Dispatchers.Main).launch { viewModel.observeRefresh().collect { bought += it } }

        awaitUntil { (viewModel.stateFlow().value as? CheckoutState.Ready)?.selectedPaymentMethod != null }
        assertEquals(listOf("ticket-single", "ticket-day"), (viewModel.stateFlow().value as CheckoutState.Ready).tickets.map { it.slug })
        viewModel.selectTicketingProduct("ticket-day")
        viewModel.purchaseTickets("ticket-day", host)
        awaitUntil { bought.isNotEmpty() }

        val vouchers = runBlocking { (service.getUserTicketingVouchers(true, 1) as ApiResult.Success).value }
        assertEquals(listOf(bought.single()), vouchers.map { it.id })
        assertEquals(false, (viewModel.stateFlow().value as CheckoutState.Ready).isLoading)
    }
}
