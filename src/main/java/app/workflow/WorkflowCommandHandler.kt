/*
 * Turns navigation commands into changes on the activity's workflow container slot. Workflow
 * commands (add, push, replace, reset) run fragment transactions on R.id.workflow_container, and
 * each new workflow is a WorkflowFragment built from its PaymentInput. Screen commands are
 * forwarded to the WorkflowContainer found in that slot. Both lookups happen on every access and
 * throw IllegalStateException when the slot is empty or holds another type.
 */
package app.workflow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import container.WorkflowContainer
import container.WorkflowFragment
import navigation.WorkflowManager
import payment.PaymentInput
import ui.R
import app.workflow.NavigationProcessor.Command

class WorkflowCommandHandler(
    private val activity: FragmentActivity
) : NavigationProcessor {

    /**
     * Looked up fresh on each access; throws when nothing sits in the container slot.
     */
    private val workflowFragment: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.workflow_container)
            ?: throw IllegalStateException("Workflow Fragment not found")

    private val workflowContainer: WorkflowContainer
        get() {
            val fragment = workflowFragment
            return fragment as? WorkflowContainer ?: run {
                // The message carries the back stack count and the fragment actually found.
                val backStackSize = activity.supportFragmentManager.backStackEntryCount
                throw IllegalStateException(
                    "Workflow Fragment is not a WorkflowContainer, backStackSize: $backStackSize, top fragment: $fragment"
                )
            }
        }

    /**
     * Builds a new WorkflowFragment from value, passes it to changes inside a fresh transaction,
     * then calls h.
     */
    private fun commitTransaction(
        value: PaymentInput,
        changes: FragmentTransaction.(Fragment) -> Unit
    ) {
        activity.supportFragmentManager.beginTransaction()
            .apply { changes(WorkflowFragment.newInstance(value)) }
            .h()
    }

    private fun finishActivity() {
        activity.finish()
    }

    private fun resetWorkflow() {
        // Clears a clearable workflow first when WorkflowManager finds one; otherwise skips that
        // step.
        WorkflowManager.findClearableFragment(activity.supportFragmentManager)?.let {
            WorkflowManager.clearWorkflow(it)
        }
        activity.supportFragmentManager.beginTransaction()
            .applyAnimations(FragmentAnimations.exitOnly)
            .p(workflowFragment)
            .h()
    }

    private fun addWorkflow(value: PaymentInput) {
        // Suspends the current workflow first, if WorkflowManager finds a suspendable one.
        WorkflowManager.findSuspendableFragment(activity.supportFragmentManager)?.let {
            WorkflowManager.suspendCurrent(it)
        }
        commitTransaction(value) {
            applyAnimations(FragmentAnimations.modal)
            b(R.id.workflow_container, it)
        }
    }

    private fun replaceWorkflow(value: PaymentInput) {
        // Sets no custom animations, unlike add and push.
        commitTransaction(value) {
            q(R.id.workflow_container, it)
        }
    }

    private fun pushNewWorkflow(value: PaymentInput) {
        commitTransaction(value) {
            applyAnimations(FragmentAnimations.modal)
            // Unlike addWorkflow, this acts on the existing workflow fragment here and suspends
            // nothing.
            p(workflowFragment)
            b(R.id.workflow_container, it)
        }
    }

    override fun handle(command: Command) {
        when (command) {
            is Command.AddWorkflow -> addWorkflow(command.value)
            is Command.PushNewWorkflow -> pushNewWorkflow(command.value)
            is Command.ReplaceWorkflow -> replaceWorkflow(command.value)
            is Command.ResetWorkflow -> resetWorkflow()
            is Command.PushToContainer -> workflowContainer.pushScreen(command.value)
            is Command.RemoveFromContainer -> workflowContainer.removeScreen(command.value)
            is Command.ReplaceInContainer -> workflowContainer.replaceScreen(command.value)
            is Command.NavigateInContainer -> workflowContainer.navigateTo(command.value)
            // Back and Pop both call goBack.
            Command.Back -> workflowContainer.goBack()
            Command.Pop -> workflowContainer.goBack()
            Command.Finish -> finishActivity()
        }
    }
}
