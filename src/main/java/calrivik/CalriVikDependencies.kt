/*
 * Turns the screen's optional ride id, plus injected formatting, data and payment actions and a
 * time formatter, into a CalriVikViewModel returned as a MarketingService. The ride id is fixed
 * when the object is built, and each call creates a fresh view model from it.
 */
package calrivik

import app.actions.GetInitialDataAction
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.bootstrap.RideSnapshot
import app.paymentmethods.PaymentMethodsProvider
import time.display.TimeFormatter

public class CalriVikDependencies(
    private val rideId: String?,
) {
    /**
     * The stored rideId goes in as productSlug, and a null id passes through unchanged. Every
     * other argument is forwarded to the matching view model parameter, even where the two names
     * differ.
     */
    public fun createViewModel(
        getInitialDataAction: GetInitialDataAction,
        formatPaymentMethodAction: FormatPaymentMethodAction,
        formatMoneyAction: FormatMoneyAction,
        timeFormatter: TimeFormatter,
        purchaseTicketingProductAction: RideSnapshot,
        streamPaymentMethodsAndPreferredPaymentMethodAction: PaymentMethodsProvider,
    ): MarketingService = CalriVikViewModel(
        productSlug = rideId,
        getInitialDataAction = getInitialDataAction,
        timeFormatter = timeFormatter,
        formatPaymentMethodAction = formatPaymentMethodAction,
        formatMoneyAction = formatMoneyAction,
        purchaseTicketingProductsAction = purchaseTicketingProductAction,
        streamPaymentMethodsAndPreferredMethodAction = streamPaymentMethodsAndPreferredPaymentMethodAction,
    )
}
