/*
 * Discount screen state: loading, or ready with discounts, an optional selection, button text and
 * a purchase-in-progress flag.
 */
package app.di

import text.ErrorMessage

sealed interface DiscountScreenState {
	data object Loading: DiscountScreenState
	data class Ready(
		val personalDiscounts: List<PersonalDiscountItem>,
		val selectedItem: PersonalDiscountItem?,
		val buttonText: ErrorMessage,
		val isPurchasingPersonalDiscount: Boolean,
	): DiscountScreenState
}
