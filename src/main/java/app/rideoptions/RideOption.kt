package app.rideoptions

/**
 * A ride option of the booking: a switch, a count or a text the passenger sets, shown with the
 * service it stands for. A value of null means the passenger has not set it yet.
 */
sealed class RideOption {
    abstract val id: String
    abstract val name: String
    abstract val icon: Service
    abstract val value: Any?

    val title: String get() = name
    val type: Service get() = icon

    enum class Service { BOOK_FOR_OTHERS, STORAGE, FALLBACK }

    /** The services as the option previews name them. */
    object Icon {
        val BOOK_FOR_OTHERS = Service.BOOK_FOR_OTHERS
        val STORAGE = Service.STORAGE
        val FALLBACK = Service.FALLBACK
    }

    data class BooleanRideOption(
        override val id: String,
        override val name: String,
        override val icon: Service,
        override val value: Boolean?,
    ) : RideOption()

    data class IntegerRideOption(
        override val id: String,
        override val name: String,
        override val icon: Service,
        override val value: Int?,
    ) : RideOption()

    data class StringRideOption(
        override val id: String,
        override val name: String,
        override val icon: Service,
        override val value: String?,
    ) : RideOption()
}

/** The same option holding [value], which must be of the option's kind. */
fun withValue(option: RideOption, value: Any): RideOption = when (option) {
    is RideOption.BooleanRideOption -> option.copy(value = value as Boolean)
    is RideOption.IntegerRideOption -> option.copy(value = value as Int)
    is RideOption.StringRideOption -> option.copy(value = value as String)
}
