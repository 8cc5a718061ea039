/*
 * Hosts one payment workflow as a stack of child fragments in a single container view. newInstance
 * stores the starting destination in the arguments. On first creation, onViewCreated shows that
 * destination without a back-stack entry, and each screen comes from the hosting activity's
 * navigation graph. Back-stack entries are named after the destination's class, which is how
 * removeScreen and navigateTo find them again. goBack pops one entry and hands over to the
 * activity once none is left.
 */
package container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.log.LogLevel
import app.log.Logger
import payment.PaymentInput
import resources.R
import routing.NavigationGraphProvider

/**
 * One workflow: it starts with the screen of its destination and stacks further screens on it.
 * Screens come from the navigation graph of the hosting activity.
 */
class WorkflowFragment : Fragment(), WorkflowContainer {

    /**
     * Read again from the arguments on each access; requireArguments throws if the fragment has no
     * arguments, as when it was not created through newInstance.
     */
    private val destination: PaymentInput
        get() = requireArguments().getSerializable(ARG_DESTINATION) as PaymentInput

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.workflow_screen_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the child fragment manager brings the screens back by itself.
        if (savedInstanceState == null) replaceScreen(destination)
    }

    fun currentFragment(): Fragment? =
        childFragmentManager.findFragmentById(R.id.workflow_screen_container)

    override fun pushScreen(destination: PaymentInput) {
        val screen = screenFor(destination) ?: return
        childFragmentManager.beginTransaction()
            .replace(R.id.workflow_screen_container, screen)
            .addToBackStack(nameOf(destination))
            .commit()
    }

    /**
     * POP_BACK_STACK_INCLUSIVE pops the newest entry with this name and every entry above it; if
     * no entry has the name, nothing is popped.
     */
    override fun removeScreen(destination: PaymentInput) {
        childFragmentManager.popBackStack(nameOf(destination), androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Unlike pushScreen, this adds no back-stack entry, so back never returns to the screen it
     * replaced; onViewCreated uses it for the first screen.
     */
    override fun replaceScreen(destination: PaymentInput) {
        val screen = screenFor(destination) ?: return
        childFragmentManager.beginTransaction()
            .replace(R.id.workflow_screen_container, screen)
            .commit()
    }

    /** Goes back to the destination's screen when it is on the stack, and pushes it otherwise. */
    override fun navigateTo(destination: PaymentInput) {
        val name = nameOf(destination)
        val manager = childFragmentManager
        // Scans the entries from the bottom of the stack; a name match is enough, whatever data
        // the destination carries.
        val onStack = (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == name }
        // Flag 0 pops the entries above the newest match but keeps the match itself, so its screen
        // is shown again.
        if (onStack) manager.popBackStack(name, 0) else pushScreen(destination)
    }

    override fun goBack() {
        // With no entries left, the first screen is showing, so the activity's back handling takes
        // over, for example to leave the workflow.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun screenFor(destination: PaymentInput): Fragment? {
        // The cast requires the hosting activity to implement NavigationGraphProvider, or it
        // throws ClassCastException. A null screen makes pushScreen and replaceScreen return
        // without a transaction.
        val screen = (requireActivity() as NavigationGraphProvider).getNavigationGraph().fragmentFor(destination)
        if (screen == null && Logger.isLoggable(LogLevel.WARN)) {
            Logger.warn(this, "No screen for $destination", null)
        }
        return screen
    }

    /**
     * Only the class name counts, so two destinations of one class share a back-stack name.
     */
    private fun nameOf(destination: PaymentInput): String = destination.javaClass.name

    companion object {
        private const val ARG_DESTINATION = "destination"

        /**
         * The destination goes into the arguments bundle, which lets destination read it back
         * after the fragment is re-created.
         */
        fun newInstance(destination: PaymentInput): WorkflowFragment = WorkflowFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_DESTINATION, destination) }
        }
    }
}
