/*
 * Supplies the analytics objects for dependency injection. It builds the Firebase analytics
 * instance for the application and a tracking configuration that combines the bootstrap feature
 * flag with the user's tracking consent. The tracker is built from both, with the default event
 * validator.
 */
package analytics

import android.app.Application
import bootstrap.BootstrapRepository
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import tracking.DefaultEventValidator
import app.userprofile.UserProfileRepository

@Module

internal class AnalyticsModule {

    @Provides
    fun provideFirebaseAnalytics(application: Application): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(application)
    }

    @Provides
    fun provideTrackingConfiguration(
        bootstrapRepository: BootstrapRepository,
        userProfileRepository: UserProfileRepository,
    ): TrackingConfiguration =
        StatusObservableFactory(
            bootstrapRepository = bootstrapRepository,
            userProfileRepository = userProfileRepository,
        )

    /**
     * The tracker subscribes to the configuration's status in its constructor, so creating it is
     * what starts switching Firebase collection on or off.
     */
    @Provides
    fun provideTracker(
        firebaseAnalytics: FirebaseAnalytics,
        trackingConfiguration: TrackingConfiguration,
    ): Tracker {
        return Tracker(
            firebaseAnalytics = firebaseAnalytics,
            trackingConfiguration = trackingConfiguration,
            eventValidator = DefaultEventValidator(),
        )
    }

    /** The tracker the app built, for the components that take it from this module. */
    fun analyticsTracker(): Tracker = AnalyticsComponentHolder.instance.tracker
}
