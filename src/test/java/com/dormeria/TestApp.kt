package com.dormeria

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The App as Robolectric starts it for each test (it takes `Test` + the application's name):
 * Compose's main-thread dispatcher, shared by all tests, is started again. Robolectric clears the main
 * looper after a test, dropping the dispatch or frame the dispatcher had posted, which it would
 * otherwise wait for without end, so no later composition would update. Material's snackbar
 * manager, shared too, starts empty: a snackbar left shown would keep every later one waiting. The
 * referral prompt's once-a-run mark, which its object keeps for the JVM, starts unset as a new run's.
 */
class TestApp : App() {
    override fun onCreate() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
        // What it still holds (Compose's snapshot-notification loop among it) is posted again.
        (dispatcher as CoroutineDispatcher).dispatch(EmptyCoroutineContext, Runnable {})
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        Class.forName("ride.passengers.ReferralPrompt").getDeclaredField("shown").apply { isAccessible = true }.setBoolean(null, false)
        super.onCreate()
    }
}
