/*
 * Sends tracked events and user properties to Firebase Analytics. An event is first checked by the
 * EventValidator. The event's fixed parameters and its logged data are then joined into one list,
 * and each value is put in the Bundle under its position, as a long, a double or a shortened
 * string.
 */
package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import events.TrackedEvent
import userproperties.TrackedUserProperty

/**
 * Sends valid events to Firebase Analytics; the logged values become the parameters value_0,
 * value_1, … of the event. Invalid events are dropped.
 */
class FirebaseEventSender(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val eventValidator: EventValidator,
) : EventSender {

    override fun logEvent(event: TrackedEvent) {
        // A rejected event is dropped without any report.
        if (!eventValidator.isValid(event)) return
        // The index runs over the parameters first and then the data, and it also counts nulls.
        // With parameters [a] and data [null, 5], the 5 becomes value_2.
        val params = Bundle()
        (event.event.parameters + event.data).forEachIndexed { index, value ->
            when (value) {
                // A null puts nothing in the Bundle, so its number is left out.
                null -> Unit
                is Long -> params.putLong("value_$index", value)
                is Int -> params.putLong("value_$index", value.toLong())
                is Double -> params.putDouble("value_$index", value)
                is Float -> params.putDouble("value_$index", value.toDouble())
                else -> params.putString("value_$index", value.toString().take(MAX_VALUE_LENGTH))
            }
        }
        firebaseAnalytics.logEvent(event.event.name, params)
    }

    override fun setUserProperty(property: TrackedUserProperty) {
        // The property goes through unchanged; the validator does not check it.
        firebaseAnalytics.setUserProperty(property.property.name, property.property.value)
    }

    private companion object {
        /**
         * Longer strings keep only their first 100 characters.
         */
        const val MAX_VALUE_LENGTH = 100
    }
}
