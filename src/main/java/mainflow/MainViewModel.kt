package mainflow

import android.content.Intent
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.bootstrap.PaymentGraph
import app.destinations.AddPaymentMethod
import app.navigator.Navigator
import app.workflow.WorkflowHostDelegate
import Fa.EmptyPaymentInput
import kotlinx.coroutines.launch
import payment.PaymentInput
import result.Result

/**
 * The activity's side of the workflow host: it forwards the activity's lifecycle to
 * [WorkflowHostDelegate] and opens destinations through its navigation state.
 */
class MainViewModel(private val activity: FragmentActivity) {

    private val host = WorkflowHostDelegate(activity)

    private val navigator = object : Navigator {
        override fun navigate(destination: PaymentInput) {
            if (destination == AddPaymentMethod || destination == destinations.AddPaymentAction || destination == destinations.NoPaymentMethods) return addCard()
            host.stateDelegate.onShowDestination(destination)
        }

        override fun popBackStack() = host.stateDelegate.onClose()

        /** The map is the home workflow. */
        override fun closeRide() = host.stateDelegate.onHideDestination(EmptyPaymentInput())

        override fun startWorkflow() = host.startWorkflow()

        override fun screenShown(screen: Fragment) = host.stateDelegate.onFragmentAttached(screen)
    }

    /** Opens the screen where the payment router adds a card; a route that fails shows its error. */
    private fun addCard() {
        activity.lifecycleScope.launch {
            when (val routed = PaymentGraph.instance.paymentLocaleProvider.show(GetAddPaymentMethodScreenAction.ScreenType.CreditCard)) {
                is Result.Success -> navigator.navigate(routed.value)
                is Result.Failure -> Toast.makeText(activity, routed.error.toErrorMessage().resolve(activity), Toast.LENGTH_LONG).show()
            }
        }
    }

    fun onCreate() {
        host.onCreate()
        // A back press that no screen consumed goes to the navigation state.
        activity.onBackPressedDispatcher.addCallback(activity) { host.stateDelegate.onBackPressed() }
    }

    fun onNewIntent(intent: Intent) = host.onNewIntent(intent)

    /** Commands reach the fragments only while the activity is started. */
    fun onStart() {
        host.attachRenderer()
        host.onResume()
    }

    fun onStop() = host.stateDelegate.unbindRenderer()

    fun currentFragment(): Fragment? = host.currentFragment

    fun navigator(): Navigator = navigator

    /** The screen shown now; it gets the back press first. */
    fun fetchState(): Any? = host.currentFragment
}
