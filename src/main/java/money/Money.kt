package money

/** An amount in the currency's minor units (cents), with its ISO 4217 [currency] code. */
data class Money(val amount: Int, val currency: String)
