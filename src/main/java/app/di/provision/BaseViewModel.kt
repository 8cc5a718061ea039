package app.di.provision

import android.content.Context
import java.util.Locale

/**
 * Provides the locale the app's resources are shown in (LocaleFactory).
 */
class BaseViewModel {
    fun provideLocale(context: Context): Locale = context.resources.configuration.locales[0]
}
