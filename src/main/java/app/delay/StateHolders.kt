package app.delay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** A screen's state holder, starting at [initialState]; its states are logged under [name]. */
fun <T> createStateHolder(initialState: T, coroutineScope: CoroutineScope, name: String): MutableStateFlow<T> =
    StateHolderFactory.create(initialState, coroutineScope, name)
