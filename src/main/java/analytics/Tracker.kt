package analytics

import Cf.C
import Cf.m0
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.atomic.AtomicReference
import tracking.EventValidator
import tracking.FirebaseEventSender
import tracking.NoOpEventSender

/**
 * The tracker contains the logic if analytics events are currently allowed to be sent based on the users tracking consent
 * If the user did not grant tracking consent the logic to send the events is replaced by an empty implementation
 */
class Tracker(
    firebaseAnalytics: FirebaseAnalytics,
    trackingConfiguration: TrackingConfiguration,
    eventValidator: EventValidator,
) {

    /**
     * Starts as NoOpEventSender so nothing goes to Firebase before the first status arrives. Its
     * type is Any, so readers cast it to EventSender.
     */
    val state = AtomicReference<Any>(NoOpEventSender)

    init {
        trackingConfiguration
            .observeStatus()
            .C {
                state.set(
                    if (it == TrackingStatus.Active) {
                        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
                        FirebaseEventSender(firebaseAnalytics, eventValidator)
                    } else {
                        // DecisionPending and Inactive both disable collection, so only Active
                        // enables it.
                        firebaseAnalytics.setAnalyticsCollectionEnabled(false)
                        NoOpEventSender
                    },
                )
            }
            .m0()
    }
}
