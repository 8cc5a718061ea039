/*
 * Unchecked exception that carries a required message and an optional cause.
 */
package app.errors

class AuthenticationException(
    message: String,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
