/*
 * Emits a flow that counts down once per second from the given number and always ends with a
 * Finished event.
 */
package app.account

import app.account.CountdownSource.CountdownEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CountdownSourceImpl : CountdownSource {

    override fun countdown(numSeconds: Int): Flow<CountdownEvent> {
        return flow {
            var count = numSeconds
            // A count of 1 or less emits no ticks, only Finished. Example: 3 emits Tick(3),
            // Tick(2), Tick(1) one second apart, then Finished after one more second.
            if (count > 1) {
                while (count > 0) {
                    emit(CountdownEvent.Tick(remainingInSeconds = count))
                    delay(1000)
                    count--
                }
            }
            emit(value = CountdownEvent.Finished)
        }
    }
}
