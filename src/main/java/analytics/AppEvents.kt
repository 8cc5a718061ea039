/*
 * Declares the ticket reminder and tipping dialog analytics events as singleton objects, each
 * carrying the string it is logged under. Screens log one by passing it to trackEvent, which
 * forwards it to the package's logEvent.
 */
package analytics

import events.AnalyticsEvent

// Analytics events of the ticket reminder and the tipping dialog.
object ReminderShown : AnalyticsEvent("ticket_reminder_shown")
object ReminderAccepted : AnalyticsEvent("ticket_reminder_accepted")
object ReminderRejected : AnalyticsEvent("ticket_reminder_rejected")
object TipDialogShown : AnalyticsEvent("tip_dialog_shown")
object TipCancelClicked : AnalyticsEvent("tip_cancel_clicked")
object TipCustomAmountFocused : AnalyticsEvent("tip_custom_amount_focused")
object TipFirstOptionClicked : AnalyticsEvent("tip_first_option_clicked")
object TipSecondOptionClicked : AnalyticsEvent("tip_second_option_clicked")
object TipThirdOptionClicked : AnalyticsEvent("tip_third_option_clicked")
object TipPaymentMethodClicked : AnalyticsEvent("tip_payment_method_clicked")
object TipSendClicked : AnalyticsEvent("tip_send_clicked")

/**
 * Passes only the event, with no data list alongside it.
 */
fun trackEvent(event: AnalyticsEvent) = logEvent(event)
