package L9

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import okhttp3.Interceptor
import okhttp3.Response
import java.time.Clock
import java.time.Duration

/**
 * Measures the device clock against the Date header of each server response. Added to the API
 * client as an interceptor.
 */
class ServerTimeOffset(private val clock: Clock = Clock.systemUTC()) : TimeOffsetProvider, Interceptor {

    private val offsets = BehaviorSubject.create<Duration>().toSerialized()

    override fun offsetChanges(): Observable<Duration> = offsets.distinctUntilChanged()

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val serverTime = response.headers.getInstant("Date")
        if (serverTime != null) {
            // The Date header has whole seconds, so the offset is exact only to a second.
            offsets.onNext(Duration.between(serverTime, clock.instant()))
        }
        return response
    }
}
