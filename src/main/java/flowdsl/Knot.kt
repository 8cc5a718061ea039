package flowdsl

/** The booking knot, as [knot.Knot]. */
typealias Knot = knot.Knot
