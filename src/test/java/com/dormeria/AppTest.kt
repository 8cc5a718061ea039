package com.dormeria

import org.junit.BeforeClass

/** A test class that starts the App: the passenger server replacement runs, with the app's base URL on it, before its first test. */
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StartScreen.startServer()
    }
}
