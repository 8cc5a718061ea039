/*
 * Enumerates, as one sealed hierarchy, every input the workflow host's navigation store takes, so
 * a when over them can cover each case without an else branch.
 */
package oc

import androidx.fragment.app.Fragment
import payment.PaymentInput

/** The changes of the workflow host's navigation store. */
sealed class NavigationAction {
    data object BindRenderer : NavigationAction()
    data object TimerTick : NavigationAction()
    data object MarkBusy : NavigationAction()
    data object Start : NavigationAction()
    /**
     * destination is nullable, so a resolution that found nothing can still be reported; replace
     * travels with it as a plain flag.
     */
    data class Resolved(val destination: PaymentInput?, val replace: Boolean) : NavigationAction()
    data class DestinationChanged(val destination: PaymentInput) : NavigationAction()
    data object BackPressed : NavigationAction()
    data object ClearStack : NavigationAction()
    data class DestinationReplaced(val destination: PaymentInput) : NavigationAction()
    data class FragmentAttached(val fragment: Fragment) : NavigationAction()
    data class FragmentDetached(val fragment: Fragment) : NavigationAction()
    data class ShowDestination(val destination: PaymentInput) : NavigationAction()
    data class HideDestination(val destination: PaymentInput) : NavigationAction()
    data object Close : NavigationAction()
    data class Payload(val value: PaymentInput) : NavigationAction()
}
