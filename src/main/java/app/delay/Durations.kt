/*
 * Lets an Int count of seconds be written as a Duration.
 */
package app.delay

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

val Int.seconds: Duration get() = toDuration(DurationUnit.SECONDS)
