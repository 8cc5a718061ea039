package app.map

/**
 * A part of the map screen, set up in steps once the map is ready: setupMap, then bindViewModel,
 * then bindListeners. A presenter that observes state and binds clicks does so in the matching
 * steps.
 */
interface MapControls {
    fun setupMap() {}

    fun bindViewModel() = observeState()

    fun bindListeners() = bindClicks()

    fun observeState() {}

    fun bindClicks() {}

    /** Lets go of what the steps set up. */
    fun release() {}
}
