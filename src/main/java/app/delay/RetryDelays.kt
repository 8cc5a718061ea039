package app.delay

private const val MAX_RETRY_DELAY = 60L

/**
 * Delays between retries: 1, 2, 4, … doubling up to one minute, then one minute for good.
 */
fun defaultRetryDelays(): Sequence<Long> = generateSequence(1L) { minOf(it * 2, MAX_RETRY_DELAY) }
