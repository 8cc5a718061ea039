package actions

import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.models.ApiProduct

/** Whether the ticket reminder is due for a booking of [ApiProduct] paid with a payment method. */
interface MatchesEverything {
    fun matches(product: ApiProduct, paymentMethod: ApiPaymentMethodResponse?): Boolean
}

/** Records that a reminder was answered. */
typealias Reset = app.booking.actions.ResetCallback
