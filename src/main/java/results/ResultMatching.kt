package results

import result.Result

/** True for a failure whose exception meets [predicate]; a success matches nothing. */
infix fun Result<*, *>.matches(predicate: (Exception) -> Boolean): Boolean =
    this is Result.Failure && predicate(exception)
