/*
 * Defines named analytics events. The base class lets subclasses add their own parameters, its
 * companion holds the shared menu, logout, profile and notification events, and a second holder
 * keeps the payment and ride option events.
 */
package events

/**
 * An event for the analytics backend, named as Firebase wants it: letters, digits and
 * underscores.
 */
open class AnalyticsEvent(val name: String) {

    /** Values an event carries itself; they are logged before the values given with it. */
    open val parameters: List<Any?> get() = emptyList()

    /**
     * String templates and logs that print an event show its name.
     */
    override fun toString(): String = name

    companion object {
        @JvmField val CLICK_LOGOUT = AnalyticsEvent("click_logout")
        @JvmField val CLICK_PRODUCT_SELECTION = AnalyticsEvent("click_product_selection")
        @JvmField val CLICK_PROFILE = AnalyticsEvent("click_profile")
        @JvmField val LOGOUT_CANCEL = AnalyticsEvent("logout_cancel")
        @JvmField val LOGOUT_CONFIRM = AnalyticsEvent("logout_confirm")
        @JvmField val MENU_ACCOUNT = AnalyticsEvent("menu_account")
        @JvmField val MENU_BOOKED_RIDES = AnalyticsEvent("menu_booked_rides")
        @JvmField val MENU_LEGAL = AnalyticsEvent("menu_legal")
        @JvmField val MENU_MESSAGE_CENTER = AnalyticsEvent("menu_message_center")
        @JvmField val MENU_MY_TICKETS = AnalyticsEvent("menu_my_tickets")
        @JvmField val MENU_PAYMENT = AnalyticsEvent("menu_payment")
        @JvmField val MENU_PROMOS = AnalyticsEvent("menu_promos")
        @JvmField val MENU_REFERRALS = AnalyticsEvent("menu_referrals")
        @JvmField val MENU_SUPPORT = AnalyticsEvent("menu_support")
        @JvmField val NOTIFICATION_ACTION = AnalyticsEvent("notification_action")
        @JvmField val NOTIFICATION_CLOSE = AnalyticsEvent("notification_close")
    }
}

/**
 * Events kept outside the companion; these are also plain static fields for Java callers.
 */
object AnalyticsEvents {
    @JvmField val FailedPaymentShown = AnalyticsEvent("failed_payment_shown")
    @JvmField val rideOptionChanged = AnalyticsEvent("ride_option_changed")
}
