@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package calrivik

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.bootstrap.BootstrapProviderLoader
import app.bootstrap.CurrencyAmountFormatter
import app.bootstrap.PaymentMethodIconMapper
import app.bootstrap.PaymentMethodStreamProvider
import app.bootstrap.PaypalPaymentMethodCreator
import app.bootstrap.PaypalPurchaseAction
import app.bootstrap.PreferredPaymentMethodResolver
import app.bootstrap.TicketPurchaser
import app.navigator.Navigator
import app.navigator.NavigatorProvider
import app.payment.PaymentMethodRepository
import app.payment.PreferredPaymentMethodStore
import app.paymentmethods.PaymentMethodsInteractor
import bootstrap.BootstrapRepository
import calrivik.data.TicketShopDataLoader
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
import payment.PaymentInput
import time.display.LocalizedTimeFormatter
import time.display.TimeProvider
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalriVikFragmentTest {
    private val server = PassengerApiServer().start()

    // Compose's main dispatcher outlives the test: run what it posted, or later tests' screens never update.
    @After
    fun stop() {
        shadowOf(Looper.getMainLooper()).idle()
        server.close()
    }

    class ShopActivity : FragmentActivity(), NavigatorProvider {
        var popped = 0
        override fun getNavigator() = object : Navigator {
            override fun navigate(destination: PaymentInput) = Unit
            override fun popBackStack() { popped++ }
            override fun startWorkflow() = Unit
            override fun closeRide() = Unit
        }
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    private fun SemanticsNode.texts() = all().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun aTicketTappedInTheShopIsBought() {
        val passenger = SignedInPassenger(server)
        val service = passenger.service
        val repository = PaymentMethodRepository(service)
        runBlocking { repository.addPaymentMethodByToken("tok_visa_4242") }
        val activity = Robolectric.buildActivity(ShopActivity::class.java).setup().get()
        val methods = PaymentMethodsInteractor(
            BootstrapProviderLoader(BootstrapRepository(service)),
            PaymentMethodStreamProvider(repository),
            PreferredPaymentMethodResolver(PreferredPaymentMethodStore(activity.getSharedPreferences("shop", 0))),
        )
        val viewModel = CalriVikDependencies(passenger.createRide()).createViewModel(
            TicketShopDataLoader(service, methods), PaymentMethodIconMapper(), CurrencyAmountFormatter(Locale.GERMANY),
            LocalizedTimeFormatter(TimeProvider.system(), "Today"),
            TicketPurchaser(PaypalPurchaseAction(PaypalPaymentMethodCreator(service)), service), methods,
        )
        // The fragment's view model comes from its store: put this one there as it attaches.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) {
                @Suppress("UNCHECKED_CAST")
                ViewModelProvider(f, object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>) = viewModel as T
                })[MarketingService::class.java]
            }
        }, false)
        val bought = mutableListOf<String?>()
        activity.supportFragmentManager.setFragmentResultListener("ticket-shop-result-bundle", activity) { _, b -> bought += b.getString("ticket-shop-ticketid") }
        val fragment = newInstance(null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = { (fragment.requireView() as ComposeView).getChildAt(0) as ViewRootForTest }
        fun await(done: () -> Boolean) = repeat(1000) {
            if (!done()) {
                shadowOf(Looper.getMainLooper()).idle()
                // Under Robolectric no frame lays the view out, nor draws it (where Compose would lay out
                // what changed since): ask for a layout, then measure and lay it out here.
                root().view.requestLayout()
                val size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
                fragment.requireView().apply { measure(size, size); layout(0, 0, 800, 800) }
                Thread.sleep(20)
            }
        }
        fun tap(text: String) {
            val clickable = { root().semanticsOwner.unmergedRootSemanticsNode.all().filter { SemanticsActions.OnClick in it.config && text in it.texts() } }
            await { clickable().isNotEmpty() }
            clickable().last()
                .config[SemanticsActions.OnClick].action!!.invoke()
        }

        tap("Day ticket")
        tap("Buy")
        await { bought.isNotEmpty() }

        val vouchers = runBlocking { (service.getUserTicketingVouchers(true, 1) as ApiResult.Success).value }
        assertEquals(listOf(bought.single()), vouchers.map { it.id })
        assertEquals(1, activity.popped)
    }
}
