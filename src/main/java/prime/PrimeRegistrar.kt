package prime

import app.flow.Feature
import de.halfbit.knot3.CompositeKnot

/** A feature that registers its prime with the screen's composite knot before the knot is composed. */
typealias PrimeRegistrar = Feature<CompositeKnot<*>>
