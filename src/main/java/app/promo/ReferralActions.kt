package app.promo

import result.Result

/** Redeems a friend's referral code for the user. */
fun interface FormatPromoCodeAction {
    enum class Error { InvalidCode, Unavailable, Failed }

    suspend fun format(code: String): Result<Unit, Error>
}

/** The user's referrals: their own code, how often it can still be used, and whether they may redeem one. */
fun interface PromoCodeRedeemSource {
    data class Referrals(val code: String, val count: Int, val label: String, val canRedeem: Boolean)

    suspend fun load(): Result<Referrals, Unit>
}
