/*
 * Converts an API payment method response into the app's PaymentMethod model, returning null when
 * a needed value is missing or the type is unsupported. The public extension chooses a branch from
 * summary.type. The card, SEPA and PayPal branches read each required field through getOrLog,
 * which logs an error and yields null, so the branch stops at the first gap. Cash, service credits
 * and POS payments map to fixed objects without reading any field.
 */
package app.payment

import app.log.LogLevel
import app.log.Logger
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import paymentdata.PaymentMethodData
import app.paymentmethod.PaymentMethod
import paymentmodel.ProviderType
import java.time.LocalDate

fun ApiPaymentMethodResponse.toPaymentMethod(): PaymentMethod? {
    // A response with no summary or no type is logged and rejected here, so the when below only
    // sees a non-null type.
    val type = summary?.type ?: run {
        if (Logger.isLoggable(LogLevel.ERROR)) {
            Logger.error(this, "Can't convert payment method. Missing type: $this", null)
        }
        return null
    }

    // The when has no else branch, so adding a value to Summary.Type stops compilation until a
    // branch is added here.
    return when (type) {
        ApiPaymentMethodResponse.Summary.Type.CREDIT_CARD -> toCreditCardMethod()
        ApiPaymentMethodResponse.Summary.Type.SEPA_DEBIT -> toSepaDebitMethod()
        ApiPaymentMethodResponse.Summary.Type.PAYPAL -> toPaypalMethod()
        ApiPaymentMethodResponse.Summary.Type.CASH -> PaymentMethod.CashMethod
        ApiPaymentMethodResponse.Summary.Type.UNSUPPORTED -> {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(this, "Can't convert payment method. Unsupported type: $this", null)
            }
            null
        }
        ApiPaymentMethodResponse.Summary.Type.SERVICE_CREDITS -> PaymentMethod.ServiceCreditsMethod
        ApiPaymentMethodResponse.Summary.Type.POS_PAYMENT -> PaymentMethod.PosPaymentMethod
    }
}

private fun ApiPaymentMethodResponse.toCreditCardMethod(): PaymentMethod.CreditCardMethod? {
    val id = getOrLog { id } ?: return null
    val last4 = getOrLog { summary?.title } ?: return null
    // Only STRIPE and SELVATEC give a provider, so a card backed by any other PaymentMethodData is
    // dropped and logged as a missing property.
    val providerType = getOrLog { paymentMethodType.toProviderType() } ?: return null
    // The expiry must be an ISO local date such as "2027-03-31": LocalDate.parse below throws on
    // any other format instead of returning null.
    val expiry = getOrLog { summary?.expiration } ?: return null

    return PaymentMethod.CreditCardMethod(
        id = id,
        last4Digits = last4,
        providerType = providerType,
        validUntil = LocalDate.parse(expiry),
    )
}

private fun ApiPaymentMethodResponse.toSepaDebitMethod(): PaymentMethod.SepaDebitMethod? {
    val id = getOrLog { id } ?: return null
    val label = getOrLog { summary?.title } ?: return null
    val providerType = getOrLog { paymentMethodType.toProviderType() } ?: return null

    // The description is optional and is passed through even when null, unlike the checked fields
    // above.
    return PaymentMethod.SepaDebitMethod(
        id = id,
        label = label,
        providerType = providerType,
        description = summary?.description,
    )
}

private fun ApiPaymentMethodResponse.toPaypalMethod(): PaymentMethod.PaypalMethod? {
    val id = getOrLog { id } ?: return null
    val label = getOrLog { summary?.title } ?: return null

    return PaymentMethod.PaypalMethod(
        id = id,
        label = label,
    )
}

// Reads a value via [getter] and logs an error when it is missing.
private fun <T> ApiPaymentMethodResponse.getOrLog(getter: ApiPaymentMethodResponse.() -> T): T? {
    // Only a null result counts as missing. The log names the whole response, not which property
    // was absent, because the getter carries no name.
    return getter(this)
        ?: run {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(this, "Can't convert payment method. Property missing: $this", null)
            }
            null
        }
}

private fun PaymentMethodData.toProviderType(): ProviderType? {
    // Of these branches, only STRIPE and SELVATEC give a provider, and every other value yields
    // null.
    return when (this) {
        PaymentMethodData.STRIPE -> ProviderType.StripeProvider
        PaymentMethodData.SELVATEC -> ProviderType.SelvatecProvider
        PaymentMethodData.CASH -> null
        PaymentMethodData.PSP_PROVIDED -> null
        PaymentMethodData.PUBLIC_TRANSPORT_TICKET -> null
        PaymentMethodData.UNSUPPORTED -> null
        PaymentMethodData.SERVICE_CREDITS -> null
        PaymentMethodData.POS_PAYMENT -> null
    }
}
