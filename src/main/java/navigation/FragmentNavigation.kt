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
}

fun Fragment.getNavigator(): FragmentNavigation = FragmentNavigation(this)
