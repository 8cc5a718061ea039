package result

/** [value] as a success. */
fun <T> toResult(value: T): Result<T, Nothing> = Result.Success(value)
