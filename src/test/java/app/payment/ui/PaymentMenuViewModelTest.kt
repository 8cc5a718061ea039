/*
 * Checks that the payment menu view model, fed by an items loader over a repository and service
 * bound to a test server, emits a state listing a card added by token. The card is added before
 * the view model exists, so the first non-empty state should already hold it.
 */
package app.payment.ui

import android.app.Application
import app.bootstrap.CurrencyAmountFormatter
import app.bootstrap.PaymentMethodIconMapper
import app.payment.PaymentMethodRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import text.ErrorMessage
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentMenuViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun theMenuListsTheMethodsTheServerHolds() {
        val service = SignedInPassenger(server).service
        val repository = PaymentMethodRepository(service)
        runBlocking { repository.addPaymentMethodByToken("tok_visa_4242") }
        val viewModel = PaymentMenuViewModel(
            PaymentMenuItemsLoader(repository, service, PaymentMethodIconMapper()),
            CurrencyAmountFormatter(Locale.GERMANY),
        )

        // Snapshots emitted while loading can have an empty list; the filter skips them, and the
        // timeout fails the test after 30 seconds instead of blocking.
        val menu = viewModel.stateSnapshots.filter { it.paymentMethods.isNotEmpty() }.timeout(30, TimeUnit.SECONDS).blockingFirst()

        // The card is expected as the only entry, shown as mask dots and its last four digits.
        assertEquals(PaymentMenuState(listOf(ErrorMessage.fromText("•••• 4242"))), menu)
    }
}
