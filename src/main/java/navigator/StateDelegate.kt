package navigator

import androidx.fragment.app.Fragment
import payment.PaymentInput

/** What the workflow host and its screens report to the navigation state. */
interface StateDelegate {
    fun onShowDestination(destination: PaymentInput)
    fun onHideDestination(destination: PaymentInput)
    fun onDestinationChanged(destination: PaymentInput)
    fun onDestinationReplaced(destination: PaymentInput)
    fun onFragmentAttached(fragment: Fragment)
    fun onFragmentDetached(fragment: Fragment)
    fun onBackPressed()
    fun onClose()
    fun unbindRenderer()
}
