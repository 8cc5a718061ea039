package app.analytics.events

import events.AnalyticsEvent

// The tip options of the ride status screen, and the tip type the payment page logs for each.
object FirstTipOption : AnalyticsEvent("first_tip_option")
object SecondTipOption : AnalyticsEvent("second_tip_option")
object FirstTipType : AnalyticsEvent("first_tip_type")
object SecondTipType : AnalyticsEvent("second_tip_type")
