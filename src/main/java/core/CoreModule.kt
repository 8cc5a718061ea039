package core

import android.content.Context

/** Provides the application-wide basics. */
interface CoreModule {
    fun context(): Context

    companion object {
        /** Set by the application before a screen asks for it. */
        lateinit var instance: CoreModule

        fun instance(): CoreModule = instance

        fun get(): CoreModule = instance
    }
}
