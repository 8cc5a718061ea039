package result

import java.util.concurrent.CancellationException

/**
 * The outcome of an operation: a [Success] with its value or a [Failure] with its error.
 */
sealed class Result<out T, out E> {

    data class Success<out T>(val value: T) : Result<T, Nothing>()

    data class Failure<out E>(val error: E) : Result<Nothing, E>() {
        val value: E get() = error

        /** The error as an exception; an error of another kind is wrapped. */
        val exception: Exception get() = error as? Exception ?: IllegalStateException(error.toString())
    }

    companion object {
        /** Runs [block] and catches the exception it throws as the failure. */
        inline fun <T> of(block: () -> T): Result<T, Exception> =
            try {
                Success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Failure(e)
            }
    }
}

typealias Ok<T> = Result.Success<T>

fun <T> T.ok(): Result<T, Nothing> = Result.Success(this)

fun <E> E.err(): Result<Nothing, E> = Result.Failure(this)

fun <T> success(value: T): Result<T, Nothing> = Result.Success(value)

fun <E> failure(error: E): Result<Nothing, E> = Result.Failure(error)

@JvmName("asSuccess")
fun <T> T.success(): Result<T, Nothing> = Result.Success(this)

fun <T> T.toSuccess(): Result<T, Nothing> = Result.Success(this)

/** The failure's error replaced by [transform]'s. */
inline fun <T, E, F> Result<T, E>.mapError(transform: (E) -> F): Result<T, F> = when (this) {
    is Result.Success -> this
    is Result.Failure -> Result.Failure(transform(error))
}

/** The value of a success, null for a failure. */
fun <T, E> Result<T, E>.getOrNull(): T? = (this as? Result.Success)?.value
