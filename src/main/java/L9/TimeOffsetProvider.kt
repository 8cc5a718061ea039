package L9

import io.reactivex.rxjava3.core.Observable
import java.time.Duration

/** How far the device clock is from the server's: positive when the device is ahead. */
interface TimeOffsetProvider {
    fun offsetChanges(): Observable<Duration>
}
