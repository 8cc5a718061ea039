package state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rxjava3.subscribeAsState
import io.reactivex.rxjava3.core.Observable

/** Holds [initial] until this observable emits, then its latest item, while in composition. */
@Composable
fun <T : Any> Observable<T>.observeAsState(initial: T): State<T> = subscribeAsState(initial)
