package app.booking.model

/** The value chosen for the option, if any. */
fun RideOption.currentValue(): Any? = value

fun RideOption.withValue(value: Any): RideOption = copy(value = value)
