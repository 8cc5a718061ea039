package selection

import state.Selection

/** A location of a booking step, once it is known. */
sealed class Resolvable {
    abstract val selection: Selection

    data class Resolved(override val selection: Selection) : Resolvable()
}
