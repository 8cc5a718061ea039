package com.dormeria

import android.os.Looper
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/** A test class that starts the App: the passenger server replacement runs, with the app's base URL on it, before its first test. */
abstract class AppTest {
    /** Runs what the app's screens left on the main looper (a Compose frame), which would otherwise stall Compose's shared dispatcher for later tests. */
    @After
    fun flushMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StartScreen.startServer()
    }
}
