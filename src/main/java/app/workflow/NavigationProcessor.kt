/*
 * Commands for moving between payment workflows on the activity's fragments.
 */
package app.workflow

import payment.PaymentInput

/** Carries out navigation commands on the activity's fragments. */
interface NavigationProcessor {

    fun handle(command: Command)

    /**
     * Sealed, so a when over Command must name every case.
     */
    sealed class Command {
        data class AddWorkflow(val value: PaymentInput) : Command()
        data class PushNewWorkflow(val value: PaymentInput) : Command()
        data class ReplaceWorkflow(val value: PaymentInput) : Command()
        // Data objects carry no payload; ResetWorkflow, Back, Pop and Finish need no target.
        data object ResetWorkflow : Command()
        data class PushToContainer(val value: PaymentInput) : Command()
        data class RemoveFromContainer(val value: PaymentInput) : Command()
        data class ReplaceInContainer(val value: PaymentInput) : Command()
        data class NavigateInContainer(val value: PaymentInput) : Command()
        data object Back : Command()
        data object Pop : Command()
        data object Finish : Command()
    }
}
