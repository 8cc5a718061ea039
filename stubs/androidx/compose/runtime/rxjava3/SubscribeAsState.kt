// Stand-in for Compose runtime-rxjava3 (not served here): subscribeAsState, as the screens call it.
package androidx.compose.runtime.rxjava3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.plugins.RxJavaPlugins

/** Holds [initial] until this observable emits, then its latest item, while in composition. */
@Composable
fun <T : Any> Observable<T>.subscribeAsState(initial: T): State<T> {
    val state = remember(this) { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe({ state.value = it }, RxJavaPlugins::onError)
        onDispose { disposable.dispose() }
    }
    return state
}
