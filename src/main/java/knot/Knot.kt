package knot

import de.halfbit.knot3.CompositeKnot
import ride.RideState

/** The booking knot: one composite knot over [RideState] that every booking feature registers with. */
typealias Knot = CompositeKnot<RideState>
