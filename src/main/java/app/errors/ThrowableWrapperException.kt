package app.errors

class ThrowableWrapperException(
    message: String,
    cause: Throwable? = null,
) : RuntimeException(message, cause) {
    /**
     * Takes t's message, empty when null, and t itself as this cause.
     */
    constructor(t: Throwable) : this(
        message = t.message.orEmpty(),
        cause = t,
    )
}
