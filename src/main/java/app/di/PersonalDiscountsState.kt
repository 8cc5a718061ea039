package app.di

import payment.PaymentMethod
import text.ErrorMessage

/** The discounts screen's data: loading, then the discount types and payment methods. */
internal sealed interface PersonalDiscountsState {
    data object Loading : PersonalDiscountsState

    data class Ready(
        val personalDiscounts: List<PersonalDiscountItem>,
        val paymentMethods: List<PaymentMethod>,
        val selectedItem: PersonalDiscountItem?,
        val buttonText: ErrorMessage,
        val isPurchasingPersonalDiscount: Boolean,
    ) : PersonalDiscountsState
}

/** Turns the data into what the screen shows. */
internal fun PersonalDiscountsState.toUiState(): DiscountScreenState = when (this) {
    PersonalDiscountsState.Loading -> DiscountScreenState.Loading
    is PersonalDiscountsState.Ready -> DiscountScreenState.Ready(personalDiscounts, selectedItem, buttonText, isPurchasingPersonalDiscount)
}

/** A payment method the discount can be bought with, and its label. */
data class PaymentMethodItem(val label: ErrorMessage, val paymentMethod: PaymentMethod)
