package results

import result.Result

/** True for a failure whose exception meets [predicate]; a success matches nothing. */
infix fun Result<*, *>.matches(predicate: (Exception) -> Boolean): Boolean =
    this is Result.Failure && predicate(exception)

/** The value of a success; null for a failure. */
fun <T> result.Result<T, *>.payloadOrNull(): T? = (this as? result.Result.Success)?.value
