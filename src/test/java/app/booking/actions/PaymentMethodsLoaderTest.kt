/*
 * Checks that PaymentMethodsLoader.load returns true while the signed-in passenger has no stored
 * payment method and false once one is added, against a local server whose provider is rebuilt
 * with the payment types listed in the catalogue. The loader is wired from the real bootstrap, the
 * payment method repository, a preferred method store over a Robolectric shared preference file
 * and the product payment checker, all over one passenger service. The file-level suppression lets
 * the test reach members that are not visible from this module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.booking.actions

import android.app.Application
import app.bootstrap.BootstrapProviderLoader
import app.bootstrap.BootstrapRepositoryDelegate
import app.bootstrap.PreferredPaymentMethodResolver
import app.payment.PaymentMethodRepository
import app.payment.PreferredPaymentMethodStore
import bootstrap.BootstrapRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import passenger.api.SignedInPassenger
import passenger.server.Catalog
import passenger.server.PassengerApiServer
import preferences.StringPreference
import product.GetSelectedProductAction

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentMethodsLoaderTest {
    // A provider that takes cash and cards: no stored card leaves nothing to pay a booking with.
    private val server = Catalog.default().let { PassengerApiServer(Catalog(it.providerName, it.products, listOf("cash", "stripe"))) }.start()

    @After
    fun stop() = server.close()

    @Test
    fun bookingNeedsAPaymentMethodUntilOneIsSaved() {
        val service = SignedInPassenger(server).service
        val bootstrap = BootstrapRepository(service)
        val methods = PaymentMethodRepository(service)
        // Mode 0 is Context.MODE_PRIVATE; this one file backs both the preferred method store and
        // the reminder flag.
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("payment", 0)
        // Set to true before either load and never changed, so the difference between the two
        // results can only come from the added payment method.
        val reminderAcknowledged = StringPreference(preferences, "payment_reminder_acknowledged").apply { value = true }
        val loader = PaymentMethodsLoader(
            BootstrapProviderLoader(bootstrap),
            BootstrapRepositoryDelegate(methods),
            PreferredPaymentMethodResolver(PreferredPaymentMethodStore(preferences)),
            PaymentRequiredOnBookingChecker(GetSelectedProductAction(bootstrap)),
            reminderAcknowledged,
        )

        assertTrue(runBlocking { loader.load() })
        // Added through the same repository the loader's delegate wraps, between the two loads.
        runBlocking { methods.addPaymentMethodByToken("tok_visa_4242") }
        assertFalse(runBlocking { loader.load() })
    }
}
