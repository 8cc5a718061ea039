package dispatch

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** The contexts flows run their work on. */
object FlowContexts {
    fun io(): CoroutineContext = Dispatchers.IO
}
