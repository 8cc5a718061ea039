package prime

import de.halfbit.knot3.CompositeKnot

/** Registers a feature's prime with the screen's composite knot before the knot is composed. */
interface PrimeRegistrar {
    fun register(knot: CompositeKnot<*>)
}
