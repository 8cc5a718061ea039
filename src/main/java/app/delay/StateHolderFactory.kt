package app.delay

import app.log.LogLevel
import app.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Creates a screen's state holder; while the scope lives, each state it takes is logged under its name. */
object StateHolderFactory {
    fun <T> create(initialState: T, coroutineScope: CoroutineScope, name: String): MutableStateFlow<T> {
        val state = MutableStateFlow(initialState)
        coroutineScope.launch {
            state.collect { if (Logger.isLoggable(LogLevel.DEBUG)) Logger.debug(name, "state: $it") }
        }
        return state
    }
}
