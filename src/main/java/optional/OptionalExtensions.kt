/*
 * Bridges Kotlin nullables and java.util.Optional under several interchangeable names: each
 * conversion into Optional wraps with ofNullable, so null becomes empty, and each conversion out
 * returns the value or null.
 */
package optional

typealias Optional<T> = java.util.Optional<T>

fun <T : Any> T?.toOptional(): Optional<T> = Optional.ofNullable(this)

fun <T : Any> T?.nullableToOptional(): Optional<T> = Optional.ofNullable(this)

fun <T : Any> T?.optional(): Optional<T> = Optional.ofNullable(this)

fun <T : Any> Optional<T>.orNull(): T? = orElse(null)

fun <T : Any> Optional<T>.getOrNull(): T? = orElse(null)

fun <T : Any> Optional<T>.toNullable(): T? = orElse(null)

fun <T : Any> Optional<T>.unwrapOrNull(): T? = orElse(null)

/**
 * Unlike its siblings, this one also accepts nullable type arguments.
 */
fun <T> Optional<T>.valueOrNull(): T? = orElse(null)

fun <T> Optional<T>.isAbsent(): Boolean = !isPresent

fun <T : Any> Optional<T>.hasValue(): Boolean = isPresent

/**
 * Lets `val (value) = optional` destructure straight to the value, or to null when empty.
 */
operator fun <T : Any> Optional<T>.component1(): T? = orElse(null)

/** The same helpers for callers that name them on an object, Java ones among them. */
object OptionalExtensions {

    @JvmStatic
    fun <T : Any> toOptional(value: T?): Optional<T> = Optional.ofNullable(value)

    @JvmStatic
    fun <T : Any> optionalOf(value: T?): Optional<T> = Optional.ofNullable(value)

    @JvmStatic
    fun <T : Any> orNull(optional: Optional<T>): T? = optional.orElse(null)
}
