package app.workflow

import androidx.fragment.app.Fragment
import app.workflow.NavigationProcessor.Command
import de.halfbit.knot3.Effect
import oc.NavigationEvent
import oc.NavigationState
import payment.PaymentInput

/** How the navigation store's stack and the commands it sends follow from each change. */
object NavigationRules {

    /** The stack folded into runs of equal entries; [top] is the last run's entry. */
    data class Summary(val entries: List<String>, val top: String?)

    private fun nameOf(destination: PaymentInput): String = destination.javaClass.name

    /** Leaves Ready: shows [destination] as the first workflow and [payload] over it, if any. */
    fun navigate(destination: PaymentInput, payload: PaymentInput?): Effect<NavigationState, NavigationEvent> {
        val entries = listOfNotNull(destination, payload).map(::nameOf)
        val commands = listOfNotNull(
            NavigationEvent.Navigate(Command.ReplaceWorkflow(destination)),
            payload?.let { NavigationEvent.Navigate(Command.AddWorkflow(it)) }
        )
        return Effect.WithActions(NavigationState.Stack(entries), commands)
    }

    fun push(state: NavigationState.Stack, destination: PaymentInput): Effect<NavigationState, NavigationEvent> =
        Effect.WithAction(state.copy(entries = state.entries + nameOf(destination)),
            NavigationEvent.Navigate(Command.AddWorkflow(destination)))

    fun pop(state: NavigationState.Stack): Effect<NavigationState, NavigationEvent> =
        Effect.WithAction(state.copy(entries = dropTop(state.entries)), NavigationEvent.Navigate(Command.Back))

    fun commandEffect(command: Command): NavigationEvent = NavigationEvent.Navigate(command)

    fun resolveEffect(destination: PaymentInput): NavigationEvent = commandEffect(Command.ReplaceWorkflow(destination))

    fun destinationEffect(destination: PaymentInput): NavigationEvent = commandEffect(Command.NavigateInContainer(destination))

    fun pendingEffect(destination: PaymentInput): NavigationEvent = commandEffect(Command.ReplaceWorkflow(destination))

    fun replaceEffect(destination: PaymentInput): NavigationEvent = commandEffect(Command.ReplaceInContainer(destination))

    fun showEffect(destination: PaymentInput): NavigationEvent = commandEffect(Command.PushToContainer(destination))

    /** Attached and detached fragments are only recorded; they need no command. */
    @Suppress("UNUSED_PARAMETER")
    fun attachEffect(fragment: Fragment): NavigationEvent? = null

    @Suppress("UNUSED_PARAMETER")
    fun detachEffect(fragment: Fragment): NavigationEvent? = null

    fun replaceTop(entries: List<String>, destination: PaymentInput): List<String> = dropTop(entries) + nameOf(destination)

    fun updateTop(entries: List<String>, destination: PaymentInput): List<String> = replaceTop(entries, destination)

    fun pushName(entries: List<String>, name: String): List<String> = entries + name

    fun dropTop(entries: List<String>): List<String> = entries.dropLast(1)

    fun clearStack(entries: List<String>): List<String> = entries.take(1)

    fun summarize(entries: List<String>): Summary {
        val runs = entries.fold(emptyList<String>()) { runs, entry -> if (runs.lastOrNull() == entry) runs else runs + entry }
        return Summary(runs, runs.lastOrNull())
    }

    /** A screen nested in a destination type (e.g. RidesDestination.IxviLin) lies deeper than a workflow. */
    fun depthOf(name: String?): Int = name?.count { it == '$' } ?: 0

    fun depthOf(destination: PaymentInput): Int = depthOf(nameOf(destination))
}
