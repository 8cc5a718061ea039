/*
 * Gathers string resource ids for the booking map and its sheets under one object, so callers
 * write StringResIds.name instead of R.string.name. Each constant aliases exactly one R.string id.
 */
package app.di4

/**
 * String resources of the booking map and its bottom sheets.
 */
object StringResIds {
    /**
     * const val needs each R.string id to be a compile-time constant. Where R fields are not
     * final, these declarations will not compile.
     */
    const val ad_hoc_not_possible = R.string.ad_hoc_not_possible
    /**
     * The constant names mix snake, camel and upper case, so callers must spell each one exactly
     * as declared.
     */
    const val ARRIVAL_HINT = R.string.arrival_hint
    /**
     * arrivalLounge points to arrival_lounge, and lounge_arrival further down points to a
     * different resource, lounge_arrival. Choose by resource name, not by meaning.
     */
    const val arrivalLounge = R.string.arrival_lounge
    const val bookRide = R.string.book_ride
    const val dateSelectionTitle = R.string.date_selection_title
    const val DEPARTURE_HINT = R.string.departure_hint
    /**
     * departureLounge and lounge_departure are likewise two separate resources.
     */
    const val departureLounge = R.string.departure_lounge
    const val destination_incomplete = R.string.destination_incomplete
    const val destination_outside_area = R.string.destination_outside_area
    const val DETAILS_FORMAT = R.string.details_format
    const val DURATION = R.string.duration
    const val location_permission_rationale = R.string.location_permission_rationale
    const val location_permissions_not_granted = R.string.location_permissions_not_granted
    const val lounge_arrival = R.string.lounge_arrival
    const val lounge_departure = R.string.lounge_departure
    const val mapScreenTitle = R.string.map_screen_title
    const val offer_route_summary = R.string.offer_route_summary
    /**
     * offers_empty, offers_empty_restricted and offers_none are three distinct strings, not
     * variants of one.
     */
    const val offers_empty = R.string.offers_empty
    const val offers_empty_restricted = R.string.offers_empty_restricted
    const val offers_none = R.string.offers_none
    const val OPTIONS_BOTTOM_SHEET_TITLE = R.string.options_bottom_sheet_title
    const val origin_outside_area = R.string.origin_outside_area
    const val paymentReminderConfirm = R.string.payment_reminder_confirm
    const val paymentReminderMessage = R.string.payment_reminder_message
    const val paymentReminderReject = R.string.payment_reminder_reject
    const val paymentReminderTitle = R.string.payment_reminder_title
    const val prebooking_not_possible = R.string.prebooking_not_possible
    const val publicTransportLabel = R.string.public_transport_label
    const val RIDE_INFO_TITLE = R.string.ride_info_title
    const val RIDE_OPTIONS_TITLE = R.string.ride_options_title
    const val rideItemContentDescription = R.string.ride_item_content_description
    const val SEARCH_HINT = R.string.search_hint
    const val seriesPrefix = R.string.series_prefix
    /**
     * time_in_past, time_too_early and time_too_late are three separate texts. Each case has its
     * own resource.
     */
    const val time_in_past = R.string.time_in_past
    const val time_too_early = R.string.time_too_early
    const val time_too_late = R.string.time_too_late
    const val usePublicTransportApp = R.string.use_public_transport_app
    const val vehicleUnknown = R.string.vehicle_unknown
}
