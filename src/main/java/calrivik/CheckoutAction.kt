/*
 * Models the user inputs a checkout screen can emit as one closed set of action types, so a
 * consumer can match every case.
 */
package calrivik

import app.textitem.CallableTextItem
import java.time.Instant

sealed interface CheckoutAction {
    data class TicketingProductClicked(
        val ticketingProductSlug: String
    ): CheckoutAction

    data class SelectPaymentMethodClicked(
        val paymentMethods: List<CallableTextItem>
    ): CheckoutAction

    data object BackClicked: CheckoutAction
    data class BuyNowClicked(val slug: String): CheckoutAction

    /**
     * The untyped value is paired with an option type that tells how to read it.
     */
    data class OptionChanged(
        val slug: String,
        val value: Any,
        val type: TicketingOption.OptionType,
    ): CheckoutAction

    data class DateClicked(
        val slug: String,
        val currentValue: Instant?,
        val title: String,
        val constraint: TicketingOption.DateOption.Constraint,
        val type: TicketingOption.OptionType,
    ): CheckoutAction

    /**
     * Unlike DateClicked, carries no constraint, only the current hour and minute if known.
     */
    data class TimeClicked(
        val slug: String,
        val currentHourMinute: Pair<Int, Int>?,
        val title: String,
        val type: TicketingOption.OptionType,
    ): CheckoutAction
}
