package util

/** [block] of both values, or null when either is null. */
inline fun <A : Any, B : Any, R> combine(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null
