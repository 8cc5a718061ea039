package analytics.events

import events.AnalyticsEvent

/** The passenger dialog's name for the events it logs. */
typealias Disposable = AnalyticsEvent

/** The passenger option a changed value belongs to, logged with the change. */
data class PassengerOptionName(val name: String) {
    override fun toString(): String = name
}

/** The new value of a passenger option, logged with the change. */
data class PassengerOptionValue(val value: Any?) {
    override fun toString(): String = value.toString()
}

/** A passenger type picked in the dialog; the type's name is logged with the event. */
open class PassengerTypeEvent(name: String, val passengerType: String) : AnalyticsEvent(name) {
    override val parameters: List<Any?> get() = listOf(passengerType)
}

class RideBoundPassengerType(passengerType: String) :
    PassengerTypeEvent("ride_bound_passenger_type", passengerType)

class RideBoundMultiplePassengerType(passengerType: String) :
    PassengerTypeEvent("ride_bound_multiple_passenger_type", passengerType)

class NewRidePassengerType(passengerType: String) :
    PassengerTypeEvent("new_ride_passenger_type", passengerType)

class NewRideMultiplePassengerType(passengerType: String) :
    PassengerTypeEvent("new_ride_multiple_passenger_type", passengerType)
