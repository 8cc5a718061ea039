/*
 * Returns a state configuration that sets the knot's initial state to a default CreditsState.
 */
package credits

import de.halfbit.knot3.StateBuilder

fun CreditsStateResetLambda(): (StateBuilder<CreditsState>) -> Unit = {
    it.initial = CreditsState()
}
