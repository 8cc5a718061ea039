// kotlinx.coroutines names under the short names the code uses.
package mg

typealias K_2 = kotlinx.coroutines.CoroutineScope

object a0_2 {
    fun a(): kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default
    fun d(): kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}

object Schedulers {
    /** The main thread, entered at once when already on it, so a store's actions are taken from its start. */
    fun main(): kotlinx.coroutines.MainCoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main.immediate
}

// Dispatchers members under the short names the code calls (as a0_2's)
fun kotlinx.coroutines.Dispatchers.d(): kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
