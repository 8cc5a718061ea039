package app.bootstrap

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.di.StateViewModel
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.StartScreen
import destination.StripeCreditCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult

@RunWith(RobolectricTestRunner::class)
class PaymentRouterImplTest : AppTest() {
    private fun SemanticsNode.find(text: String): SemanticsNode? =
        children.firstNotNullOfOrNull { it.find(text) }
            ?: takeIf { config.getOrNull(SemanticsActions.OnClick) != null && text in texts() }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    @org.junit.After
    fun idleMainLooper() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    /** A user without payment methods who buys a discount is sent to add a card (the server's provider is Stripe). */
    @Test
    fun buyingADiscountWithoutAPaymentMethodOpensTheAddCardDestination() {
        val activity = StartScreen.start().get()
        // Other tests of the run give the shared user cards
        runBlocking {
            val service = UserModule.instance().backendService()
            (service.fetchPaymentMethods() as ApiResult.Success).value.forEach { service.deletePaymentMethod(it.id!!) }
        }
        StartScreen.openEntry(activity, "Promotions")
        StartScreen.idle(1500)
        val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.last()
        val destinations = mutableListOf<Any?>()
        CoroutineScope(Dispatchers.Unconfined).launch {
            ViewModelProvider(screen)[StateViewModel::class.java].getErrorState().collect { destinations += it }
        }
        val root = ((screen.requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        root.find("Monthly pass")!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartScreen.idle(2000)

        assertEquals(listOf(StripeCreditCard), destinations)
    }
}
