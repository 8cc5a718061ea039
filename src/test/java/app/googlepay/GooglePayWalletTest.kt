@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.googlepay

import android.app.Application
import com.google.android.gms.wallet.WalletConstants
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import payments.PaymentsClientFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GooglePayWalletTest {
    @Test
    fun theClientIsMadeForTheConfiguredEnvironment() {
        val factory = PaymentsClientFactory(RuntimeEnvironment.getApplication())
        val test = GooglePayLauncher.Config(GooglePayEnvironment.Test, "DE", "Dormeria")

        assertEquals(WalletConstants.ENVIRONMENT_TEST, GooglePayWallet.createClient(test, factory).environment)
        val production = test.copy(environment = GooglePayEnvironment.Production)
        assertEquals(WalletConstants.ENVIRONMENT_PRODUCTION, GooglePayWallet.createClient(production, factory).environment)
    }
}
