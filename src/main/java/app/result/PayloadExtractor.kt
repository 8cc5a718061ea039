package app.result

import result.Result

/** Wraps a call's payload or its error into the caller's [Result]. */
object PayloadExtractor {
    fun <T> success(value: T): Result<T, Nothing> = Result.Success(value)

    fun <T> extract(value: T): Result<T, Nothing> = success(value)

    fun <E> failure(error: E): Result<Nothing, E> = Result.Failure(error)
}
