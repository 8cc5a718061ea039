/*
 * Provider functions: the application as Context, offline mode false, an empty key set, and a
 * lambda returning args.title.
 */
package app.di2

import Md.TitleArgs
import android.app.Application
import android.content.Context

object AppModule {

    fun provideContext(application: Application): Context = application

    fun isOfflineMode(): Boolean = false

    fun provideEmptyKeys(): Set<Any> = emptySet()

    fun provideTitleProvider(args: TitleArgs): () -> String = { args.title }
}
