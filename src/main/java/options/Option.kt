package options

import java.io.Serializable

/**
 * A ride option a passenger can set (wheelchair, bicycle, child seat …): its key, display name,
 * current value, and whether setting it needs the passenger's name.
 */
data class Option(
    val key: String,
    val name: String,
    val value: Any? = null,
    val requiresName: Boolean = false,
) : Serializable

fun Option.withValue(value: Any?): Option = copy(value = value)

/** No value, a switched-off flag, a zero count or an empty text. */
val Option.isUnset: Boolean
    get() = when (val v = value) {
        null -> true
        is Boolean -> !v
        is Int -> v == 0
        is String -> v.isBlank()
        else -> false
    }

/** A kind of passenger (adult, child …) and its display name. */
data class PassengerTypeInfo(val name: String, val type: PassengerType) : Serializable {
    val kind: PassengerType get() = type

    enum class PassengerType { ADULT, CHILD, INFANT, SENIOR, DISABLED }
}
