package com.dormeria

import io.reactivex.rxjava3.observers.TestObserver
import java.util.concurrent.TimeUnit

/**
 * Waits until the observer holds [count] values or has ended, for at most [seconds]: RxJava's own
 * awaitCount gives up after 5 s, too soon for a server's answer on a loaded machine.
 */
fun <T : Any> TestObserver<T>.awaitValues(count: Int, seconds: Int = 30): TestObserver<T> {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (values().size < count && System.currentTimeMillis() < end) if (await(10, TimeUnit.MILLISECONDS)) break
    return this
}
