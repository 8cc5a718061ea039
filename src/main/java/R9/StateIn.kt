// kotlinx.coroutines' stateIn as the credits view model calls it on an Rx stream.
package R9

import app.flow.util.stateIn as flowStateIn
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

fun <T : Any> Observable<T>.stateIn(coroutineScope: CoroutineScope): Flow<T> = flowStateIn(coroutineScope)
