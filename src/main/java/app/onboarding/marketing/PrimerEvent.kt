/*
 * A closed set of UI events, with one object per marketing decision.
 */
package app.onboarding.marketing

sealed class PrimerEvent {
    sealed class Decision : PrimerEvent() {
        data object Grant : Decision()
        data object Decline : Decision()
    }
}
