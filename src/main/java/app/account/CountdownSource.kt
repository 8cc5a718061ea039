package app.account

import kotlinx.coroutines.flow.Flow

/** Counts whole seconds down, e.g. until a new code may be requested. */
interface CountdownSource {

    fun countdown(numSeconds: Int): Flow<CountdownEvent>

    sealed class CountdownEvent {
        data class Tick(val remainingInSeconds: Int) : CountdownEvent()
        data object Finished : CountdownEvent()
    }
}
