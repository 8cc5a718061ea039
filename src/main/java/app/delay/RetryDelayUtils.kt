/*
 * Pairs each source emission with the next delay through z, then gives i a factory that turns each
 * delay into a one-shot timer on the given unit and scheduler.
 */
package app.delay

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher
import Cf.z
import Cf.i

/**
 * Retry strategy that delays each emission of [source] by the next value of [delays].
 */
fun withRetryDelays(
  source: Flowable<*>,
  delays: Sequence<Long> = defaultRetryDelays(),
  timeUnit: TimeUnit = TimeUnit.SECONDS,
  timeoutScheduler: Scheduler = Schedulers.computation()
): Flowable<Long> {
  // Ignores the source item and keeps only the paired delay.
  val selectDelay = { _: Any, delay: Long -> delay }
  return source.z(delays.asIterable(), selectDelay)
    .i(TimerFactory(timeUnit, timeoutScheduler))
}

private class TimerFactory(
  private val timeUnit: TimeUnit,
  private val timeoutScheduler: Scheduler
) : (Long) -> Publisher<Long> {
  /**
   * Emits a single 0L after delay units on the scheduler, then completes.
   */
  override fun invoke(delay: Long): Publisher<Long> {
    return Flowable.timer(delay, timeUnit, timeoutScheduler)
  }
}
