package app.di4

import android.content.Context
import android.location.Geocoder
import java.util.Locale

/** Builds the home map's address lookups. */
class SchedulerModule {

    /** The platform geocoder, answering in the app's [locale]. */
    fun provideFormatter(context: Context, locale: Locale): Geocoder = Geocoder(context, locale)
}
