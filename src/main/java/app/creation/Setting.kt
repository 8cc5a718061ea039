package app.creation

/** A value a booking step asks for: [Resolved] once it is chosen, [Unresolved] before. */
sealed class Setting<out T> {
    data object Unresolved : Setting<Nothing>()

    data class Resolved<out T>(val value: T) : Setting<T>()
}
