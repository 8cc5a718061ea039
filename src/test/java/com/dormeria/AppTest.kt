package com.dormeria

import org.junit.After
import org.junit.BeforeClass

/** A test class that starts the App: the passenger server replacement runs, with the app's base URL on it, before its first test. */
abstract class AppTest {
    /** Closes the activity the test started, as leaving the app does: its screens would otherwise follow the next test's App. */
    @After
    fun closeActivity() = StartScreen.close()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StartScreen.startServer()
    }
}
