package navigation

import androidx.fragment.app.Fragment
import app.navigator.navigator
import payment.PaymentInput

/** Navigation from [fragment]: to a destination of the workflow host, or back from the fragment. */
class FragmentNavigation internal constructor(private val fragment: Fragment) {

    fun navigateTo(destination: PaymentInput) = fragment.navigator.navigate(destination)

    fun navigate(destination: PaymentInput) = navigateTo(destination)

    /** Leaves the fragment: pops it when it is on the back stack, else finishes its activity. */
    fun navigateUp() {
        val manager = fragment.parentFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else fragment.requireActivity().finish()
    }

    /** Leaves the current screen for the one below it. */
    fun back() = fragment.navigator.popBackStack()

    /** Leaves the ride's screens for the map. */
    fun close() = fragment.navigator.closeRide()

    /** Shows [screen] over this one, as [show] does. */
    fun push(screen: Fragment) = show(screen)

    /**
     * Shows [screen] in the fragment's container in its place, recorded on the navigation stack:
     * back, or closing the screen, returns to the fragment.
     */
    fun show(screen: Fragment) {
        val container = fragment.requireView().parent as android.view.View
        fragment.parentFragmentManager.beginTransaction()
            .replace(container.id, screen)
            .addToBackStack(null)
            .commit()
        fragment.navigator.screenShown(screen)
    }
}

fun Fragment.getNavigator(): FragmentNavigation = FragmentNavigation(this)
