/*
 * Defines the analytics events for the booking map's summary slots. There is one default, then one
 * event per booking step (search, departure, arrival, drive, state, loaded) for each of the
 * primary, secondary and tertiary slots. Every one of them is a ServiceType, which logIntent can
 * log. The two reminder buttons are plain AnalyticsEvents, so logIntent does not take them.
 */
package tracking

import events.AnalyticsEvent

/** What one summary slot of the booking map shows for the current booking step. */
sealed class ServiceType(name: String) : AnalyticsEvent(name)

/**
 * The string passed to AnalyticsEvent is the logged name, not the object's name.
 */
object DefaultServiceType : ServiceType("service_type_default")

/**
 * The primary slot's six steps.
 */
object ServiceTypePrimarySearch : ServiceType("service_type_primary_search")
object ServiceTypePrimaryDeparture : ServiceType("service_type_primary_departure")
object ServiceTypePrimaryArrival : ServiceType("service_type_primary_arrival")
object ServiceTypePrimaryDrive : ServiceType("service_type_primary_drive")
object ServiceTypePrimaryState : ServiceType("service_type_primary_state")
object ServiceTypePrimaryLoaded : ServiceType("service_type_primary_loaded")

/**
 * The secondary slot's six steps, in the same order.
 */
object ServiceTypeSecondarySearch : ServiceType("service_type_secondary_search")
object ServiceTypeSecondaryDeparture : ServiceType("service_type_secondary_departure")
object ServiceTypeSecondaryArrival : ServiceType("service_type_secondary_arrival")
object ServiceTypeSecondaryDrive : ServiceType("service_type_secondary_drive")
object ServiceTypeSecondaryState : ServiceType("service_type_secondary_state")
object ServiceTypeSecondaryLoaded : ServiceType("service_type_secondary_loaded")

/**
 * The tertiary slot's six steps, in the same order.
 */
object ServiceTypeTertiarySearch : ServiceType("service_type_tertiary_search")
object ServiceTypeTertiaryDeparture : ServiceType("service_type_tertiary_departure")
object ServiceTypeTertiaryArrival : ServiceType("service_type_tertiary_arrival")
object ServiceTypeTertiaryDrive : ServiceType("service_type_tertiary_drive")
object ServiceTypeTertiaryState : ServiceType("service_type_tertiary_state")
object ServiceTypeTertiaryLoaded : ServiceType("service_type_tertiary_loaded")

// The buttons of the payment reminder dialog, logged when one is pressed.
object ReminderIconConfirm : AnalyticsEvent("reminder_icon_confirm")
/**
 * Its name must fit DefaultEventValidator's rule, or FirebaseEventSender drops it.
 */
object ReminderIconReject : AnalyticsEvent("reminder_icon_reject")
