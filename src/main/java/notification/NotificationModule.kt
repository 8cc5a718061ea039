/*
 * Binds the notification manager as both publisher and sender. It backs the dismissed store with a
 * string set in shared preferences under the dismissed_notifications key, which must stay the same
 * or earlier dismissals are no longer read.
 */
package notification

import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import persistence.PreferenceStore

@Module
class NotificationModule {

    @Provides
    fun providePublisher(manager: NotificationManager): NotificationPublisher = manager

    @Provides
    fun provideRepository(manager: NotificationManager): NotificationSender = manager

    @Provides
    fun provideDismissedStore(sharedPreferences: SharedPreferences): DismissedStore {
        return PersistedDismissedStore(PreferenceStore.stringSet(sharedPreferences, KEY_DISMISSED_NOTIFICATIONS))
    }

    private companion object {
        const val KEY_DISMISSED_NOTIFICATIONS = "dismissed_notifications"
    }
}
