/*
 * Turns a Money value into localized currency text: the minor-unit amount is scaled to major
 * units, printed with a per-currency format for the stored locale, and optionally wrapped in the
 * payment title resource.
 */
package app.bootstrap

import money.Money
import resources.StringResources
import text.ErrorMessage
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class CurrencyAmountFormatter(
    private val locale: Locale
) : FormatMoneyAction {

    private fun createCurrencyFormat(currencyCode: String): NumberFormat {
        // Throws IllegalArgumentException if the code is not a known ISO 4217 currency.
        val currency = Currency.getInstance(currencyCode)

        return NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currency
            minimumFractionDigits = currency.defaultFractionDigits
        }
    }

    private fun Money.toMajorUnits(): Double {
        // Currencies missing from the divisor table fail here; with a divisor of 100, an amount of
        // 1250 gives 12.5.
        val divisor = MINOR_UNIT_DIVISORS[currency]
            ?: throw IllegalArgumentException("Unsupported currency: $currency")

        return amount.toDouble() / divisor
    }

    override fun formatMoney(money: Money, applyDiscountStyle: Boolean): ErrorMessage {
        val amountInMajorUnits = money.toMajorUnits()
        val formattedAmount = createCurrencyFormat(money.currency).format(amountInMajorUnits)

        return if (applyDiscountStyle)
            ErrorMessage.fromFormatResource(StringResources.paymentTitle, formattedAmount)
        else
            ErrorMessage.fromText(formattedAmount)
    }
}
