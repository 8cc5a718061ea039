package calrivik

import app.textitem.CallableTextItem
import java.time.Instant

sealed interface CheckoutAction {
    data class OnTicketingProductClicked(
        val ticketingProductSlug: String
    ): CheckoutAction

    /**
     * The methods to choose from travel with the action itself.
     */
    data class OnSelectPaymentMethodClicked(
        val paymentMethods: List<CallableTextItem>
    ): CheckoutAction

    data object OnBackClicked: CheckoutAction
    data class OnBuyNowClicked(val slug: String): CheckoutAction

    /**
     * value is typed Any, so type tells the handler how to read it.
     */
    data class OnOptionChanged(
        val slug: String,
        val value: Any,
        val type: TicketingOption.OptionType,
    ): CheckoutAction

    /**
     * currentValue may be null.
     */
    data class OnDateClicked(
        val slug: String,
        val currentValue: Instant?,
        val title: String,
        val constraint: TicketingOption.DateOption.Constraint,
        val type: TicketingOption.OptionType,
    ): CheckoutAction

    /**
     * The pair holds the hour first, then the minute, and may be null.
     */
    data class OnTimeClicked(
        val slug: String,
        val currentHourMinute: Pair<Int, Int>?,
        val title: String,
        val type: TicketingOption.OptionType,
    ): CheckoutAction
}
