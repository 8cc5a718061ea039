package optionvalue

/** A ride option's value as its row draws it: a switch, a count or a text, with an optional link. */
sealed class OptionValue {
    abstract val details: Details?

    data class BooleanValue(val isOn: Boolean?, override val details: Details? = null) : OptionValue()

    data class IntegerValue(val isOn: Int?, override val details: Details? = null) : OptionValue()

    /** A text, with the label its field shows. */
    data class StringValue(
        val isOn: String?,
        val charactersLimitExceeded: String? = null,
        override val details: Details? = null,
    ) : OptionValue()

    data class Details(val preview: Preview?)

    data class Preview(val text: String, val uri: String)

    companion object {
        /** The row for [value]: a count for an Int, a text for a String or an unset free value, else a switch. */
        fun of(value: Any?, free: Boolean, label: String, details: Details? = null): OptionValue = when {
            value is Int -> IntegerValue(value, details)
            value is String || (value == null && free) -> StringValue(value as String?, label, details)
            else -> BooleanValue(value as? Boolean, details)
        }
    }
}

fun OptionValue.isEmpty(): Boolean = when (this) {
    is OptionValue.BooleanValue -> isOn != true
    is OptionValue.IntegerValue -> (isOn ?: 0) == 0
    is OptionValue.StringValue -> isOn.isNullOrEmpty()
}
