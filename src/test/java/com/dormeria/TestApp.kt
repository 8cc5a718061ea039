package com.dormeria

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * The App as Robolectric starts it for each test (it takes `Test` + the application's name):
 * Compose's main-thread dispatcher, shared by all tests, starts afresh. Robolectric clears the main
 * looper after a test, dropping the dispatch or frame the dispatcher had posted, which it would
 * otherwise wait for without end, so no later composition would update.
 */
class TestApp : App() {
    override fun onCreate() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        (field("toRunTrampolined").get(dispatcher) as MutableCollection<*>).clear()
        (field("toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        super.onCreate()
    }
}
