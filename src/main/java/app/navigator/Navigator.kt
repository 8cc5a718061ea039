package app.navigator

import androidx.fragment.app.Fragment
import payment.PaymentInput

/** Opens destinations in the activity's workflow host. */
interface Navigator {

    fun navigate(destination: PaymentInput)

    fun navigateTo(destination: PaymentInput) = navigate(destination)

    fun navigateToPaymentInput(destination: PaymentInput) = navigate(destination)

    /** Leaves the current screen for the one below it. */
    fun popBackStack()

    fun navigateBack() = popBackStack()

    /** Leaves the ride's screens for the map. */
    fun closeRide()

    /**
     * Leaves the current workflow for the one the session now starts with (the map once signed up).
     * A navigator without a workflow host has none to start.
     */
    fun startWorkflow() {}

    /**
     * Records [screen], put over the current one in its container, on the navigation stack:
     * closing it returns below. A navigator without a stack has nothing to record.
     */
    fun screenShown(screen: Fragment) {}
}
