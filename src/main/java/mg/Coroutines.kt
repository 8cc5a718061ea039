// kotlinx.coroutines names under the short names the code uses.
package mg

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch as coroutineLaunch

typealias K_2 = kotlinx.coroutines.CoroutineScope

object a0_2 {
    fun a(): kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
    fun d(): kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}

fun kotlinx.coroutines.CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
): Job = coroutineLaunch(context, start, block)

object Schedulers {
    /** The main thread, entered at once when already on it, so a store's actions are taken from its start. */
    fun main(): kotlinx.coroutines.MainCoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main.immediate
}

// Dispatchers members under the short names the code calls (as a0_2's)
fun kotlinx.coroutines.Dispatchers.d(): kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
