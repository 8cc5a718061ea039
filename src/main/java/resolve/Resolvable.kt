package resolve

import java.io.Serializable

/** A value of a booking step, such as a place or a time, that may still have to be looked up. */
sealed class Resolvable<out T> : Serializable {
    data class Resolved<out T>(val value: T) : Resolvable<T>()
}
