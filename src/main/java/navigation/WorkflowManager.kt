package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Finds the workflow screens that want to hear when their workflow is cleared or suspended. */
object WorkflowManager {

    /** A screen that drops its workflow's data when the workflow is reset. */
    interface Clearable {
        fun clearWorkflow()
    }

    /** A screen that pauses its work while another workflow is shown on top of it. */
    interface Suspendable {
        fun suspendWorkflow()
    }

    fun findClearableFragment(fragmentManager: FragmentManager): Clearable? =
        findTopmost(fragmentManager, Clearable::class.java)

    fun clearWorkflow(fragment: Clearable) = fragment.clearWorkflow()

    fun findSuspendableFragment(fragmentManager: FragmentManager): Suspendable? =
        findTopmost(fragmentManager, Suspendable::class.java)

    fun suspendCurrent(fragment: Suspendable) = fragment.suspendWorkflow()

    // The topmost added fragment of the given kind, looking into each fragment's children first.
    private fun <T : Any> findTopmost(fragmentManager: FragmentManager, type: Class<T>): T? {
        for (fragment in fragmentManager.fragments.asReversed()) {
            if (!fragment.isAdded) continue
            findTopmost(fragment.childFragmentManager, type)?.let { return it }
            if (type.isInstance(fragment)) return type.cast(fragment)
        }
        return null
    }
}
