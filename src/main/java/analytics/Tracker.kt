package analytics

import Cf.C
import Cf.m0
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.atomic.AtomicReference
import events.AnalyticsEvent
import events.TrackedEvent
import rideseries.RideSeriesNotifier
import tracking.EventSender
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
) : RideSeriesNotifier {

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

    /** The app's notices, which a booked ride series is handed on to once it is logged; set by the Application. */
    lateinit var rideSeriesNotices: RideSeriesNotifier

    override fun getRideSeries(rideSeriesId: String) {
        (state.get() as EventSender).logEvent(TrackedEvent(RIDE_SERIES_BOOKED, listOf(rideSeriesId)))
        rideSeriesNotices.getRideSeries(rideSeriesId)
    }

    private companion object {
        val RIDE_SERIES_BOOKED = AnalyticsEvent("ride_series_booked")
    }
}
