package core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Provides the application-wide basics. */
interface CoreModule {
    fun context(): Context

    fun application(): Application = context().applicationContext as Application

    /** The app's own preferences file, the one App opens. */
    fun sharedPreferences(): SharedPreferences = context().getSharedPreferences("app", Context.MODE_PRIVATE)

    /** Where the booking's blocking work (its database) runs. */
    fun coroutineScope(): CoroutineDispatcher = Dispatchers.IO

    fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    fun ioScheduler(): Scheduler = Schedulers.io()

    fun computationScheduler(): Scheduler = Schedulers.computation()

    companion object {
        /** Set by the application before a screen asks for it. */
        lateinit var instance: CoreModule

        fun instance(): CoreModule = instance

        fun get(): CoreModule = instance
    }
}
