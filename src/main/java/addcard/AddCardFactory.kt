/*
 * Builds the card operations for the add-card machine, always as a StripeCardActions wired with
 * the given Stripe action, API service and adapter.
 */
package addcard

import app.bootstrap.AddStripePaymentMethodAction
import passenger.api.ApiService
import stripe.StripeAdapter

internal class AddCardFactory {
    fun create(addStripePaymentMethodAction: AddStripePaymentMethodAction, iokiService: ApiService, stripeAdapter: StripeAdapter): CardActions =
        StripeCardActions(addStripePaymentMethodAction, iokiService, stripeAdapter)
}
