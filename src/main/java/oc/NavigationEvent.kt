package oc

import app.workflow.NavigationProcessor

/** The actions of the workflow host's navigation store. */
sealed class NavigationEvent {
    data object DetectRequested : NavigationEvent()
    data object StartDelay : NavigationEvent()

    /** Hands [destination] to the bound navigation processor. */
    data class Navigate(val destination: NavigationProcessor.Command) : NavigationEvent()
}
