package app.flow.util

/** A one-time message of a screen: shown until the screen consumes it. */
class Consumable<out T>(val value: T) {

    var isConsumed: Boolean = false
        private set

    fun consume() {
        isConsumed = true
    }
}
