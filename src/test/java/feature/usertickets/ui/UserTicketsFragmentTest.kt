package feature.usertickets.ui

import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.di.provision.CreditCardChange
import app.di.provision.MainScreenKt
import app.di.provision.PersonalDiscountsState
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.models.ApiPurchaseTicketingProductRequest
import com.dormeria.lib.api.models.ApiRequestTokenRequest
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.server.PassengerApiServer
import paymentdata.PaymentMethodData
import userticketmodel.UserTicketsViewModelFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserTicketsFragmentTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    @Test
    fun aBoughtTicketShowsUnderMyTickets() {
        System.setProperty(MainScreenKt.BASE_URL_PROPERTY, server.baseUrl)
        val modules = PersonalDiscountsState()
        val moshi = modules.provideConfig()
        val api = CreditCardChange().provideRouteFinder(modules.provideClient(OkHttpClient(), MainScreenKt().provideString(), modules.provideTheme(moshi)))
        var token: String? = null
        val service = IokiService(api, { token }, moshi)
        runBlocking {
            val phone = "+491701234567"
            service.requestPhoneVerification(ApiPhoneVerificationRequest(phone))
            service.requestPhoneVerification(ApiPhoneVerificationRequest(phone, server.verificationCode(phone)))
            token = (service.requestApiToken(ApiRequestTokenRequest("+49", "1701234567")) as ApiResult.Success).value.token
            val card = (service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token") as ApiResult.Success).value
            val request = ApiPurchaseTicketingProductRequest(null, emptyList(), emptyList(), ApiPaymentMethodRequest(PaymentMethodData.STRIPE, card.id), null)
            assertTrue(service.purchaseProduct("ticket-day", request) is ApiResult.Success)
        }
        UserTicketsViewModelFactory.iokiService = service

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = UserTicketsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView() as ComposeView
        val texts = {
            shadowOf(Looper.getMainLooper()).idle()
            (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.texts()
        }
        repeat(250) { if ("Day ticket" !in texts()) Thread.sleep(20) }

        assertTrue(texts().toString(), "Day ticket" in texts())
    }
}
