package app.flow

/**
 * A part of a screen's state machine: it registers its reducers, events and actions with the
 * knot it is given, before the knot is composed.
 */
interface Feature<in K> {

    fun register(knot: K) {
        attach(knot)
        registerReducers(knot)
        install(knot)
    }

    /** What some features name [register]. */
    fun attach(knot: K) {}

    /** What some features name [register]. */
    fun registerReducers(knot: K) {}

    /** What some features name [register]. */
    fun install(knot: K) {}
}
