package app.optionals

import java.util.Optional

/** The value, or null when there is none. */
fun <T : Any> Optional<out T>.unwrap(): T? = orElse(null)
