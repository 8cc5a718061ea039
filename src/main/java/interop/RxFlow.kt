package interop

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable
import reactive.Observable
import kotlin.coroutines.CoroutineContext

/** An Rx source as a flow. */
fun <T : Any> Observable<T>.toFlow(): Flow<T> = asFlow()

/** A flow as an Rx source, collected in [context]. */
fun <T : Any> Flow<T>.toObservable(context: CoroutineContext): Observable<T> = asObservable(context)
