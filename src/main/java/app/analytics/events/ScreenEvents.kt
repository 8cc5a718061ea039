/*
 * Declares the ride status screen's and passenger list's analytics events, each named by the
 * string it is logged under. The last two keep their event in a @JvmField EVENT, which Java reads
 * as a static field.
 */
package app.analytics.events

import events.AnalyticsEvent

// Analytics events of the ride status screen and the passenger list.
object BackClicked : AnalyticsEvent("back_clicked")
object CancelClicked : AnalyticsEvent("cancel_clicked")
object DetailsClicked : AnalyticsEvent("details_clicked")
object EditPassengersClicked : AnalyticsEvent("edit_passengers_clicked")
object MenuClicked : AnalyticsEvent("menu_clicked")
object ScreenViewed : AnalyticsEvent("screen_viewed")
object ShareClicked : AnalyticsEvent("share_clicked")
object SupportClicked : AnalyticsEvent("support_clicked")

object EditPassengerAction {
    @JvmField val EVENT = AnalyticsEvent("edit_passenger")
}

object RemovePassengerAction {
    @JvmField val EVENT = AnalyticsEvent("remove_passenger")
}
