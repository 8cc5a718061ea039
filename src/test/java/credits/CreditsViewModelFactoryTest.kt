@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package credits

import androidx.fragment.app.Fragment
import app.bootstrap.BootstrapProviderLoader
import app.bootstrap.BootstrapRepositoryDelegate
import app.bootstrap.CurrencyAmountFormatter
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.bootstrap.PaymentGraph
import app.bootstrap.PaymentMethodIconMapper
import app.payment.PaymentMethodRepository
import bootstrap.BootstrapRepository
import paymentdata.PaymentMethodData
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import text.ErrorMessage
import y9.MapModule

@RunWith(RobolectricTestRunner::class)
class CreditsViewModelFactoryTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun creditsScreenBuysTheChosenPackageWithTheChosenMethod() {
        val service = SignedInPassenger(server).service
        runBlocking { service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token") }
        val bootstrap = BootstrapRepository(service)
        val noScreen = object : GetAddPaymentMethodScreenAction {
            override suspend fun route(type: GetAddPaymentMethodScreenAction.PaymentMethodType) = throw AssertionError("not opened")
        }
        val parts = mapOf(
            "getPaymentCache" to ServiceCreditsPurchase(service),
            "getPaymentFlowState" to BootstrapRepositoryDelegate(PaymentMethodRepository(service)),
            "getPaymentTokenSource" to BootstrapProviderLoader(bootstrap),
            "getPaymentLocaleProvider" to noScreen,
            "getMoneyFormatter" to CurrencyAmountFormatter(Locale.GERMANY),
            "getPaymentMethodIconMapper" to PaymentMethodIconMapper(),
        )
        PaymentGraph.instance = Proxy.newProxyInstance(PaymentGraph::class.java.classLoader, arrayOf(PaymentGraph::class.java)) { _, method, _ ->
            parts[method.name] ?: error("unused: ${method.name}")
        } as PaymentGraph
        MapModule.instance = MapModule(bootstrap)

        val viewModel = CreditsViewModelFactory().create(CreditsViewModel::class.java)
        val offers = viewModel.getOffers().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val options = viewModel.getPaymentOptions().test()
        offers.first().callback()
        viewModel.handleClick(ClickEvent.Confirm)
        val option = options.awaitCount(1).values().first().first()
        viewModel.selectPackage(option.credits, option.price, Fragment())
        val completed = ErrorMessage.e(yb.R.string.purchase_completed)
        viewModel.getPrice().filter { it.orElse(null) == completed }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        val bought = runBlocking { (service.getServiceCredits() as ApiResult.Success).value }
        assertEquals(listOf(2000 to 2200), bought.map { it.cost.amount to it.value.amount })
    }
}
