package app.booking.actions

import actions.MatchesEverything
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.dormeria.lib.api.models.ApiProduct
import preferences.PersistedValue

/** The ticket reminder is due, whatever the product and payment method, until it was answered once. */
class StateMapper(private val hasShownTicketReminder: PersistedValue<Boolean>) : MatchesEverything {

    override fun matches(product: ApiProduct, paymentMethod: ApiPaymentMethodResponse?): Boolean =
        !hasShownTicketReminder.value
}
