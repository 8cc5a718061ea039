package app.promo

import passenger.api.ApiResult
import passenger.api.IokiService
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

/**
 * The user's referrals from the passenger API: their code, how often it can still be used and
 * whether they may still redeem a friend's code, from the user; the provider's words for its
 * referral programme from the bootstrap. A provider without one has no referrals to load.
 */
class ReferralsLoader(private val iokiService: IokiService) : PromoCodeRedeemSource {
    override suspend fun load(): Result<PromoCodeRedeemSource.Referrals, Unit> {
        val user = (iokiService.getAuthenticatedUser() as? ApiResult.Success)?.value ?: return Result.Failure(Unit)
        val bootstrap = (iokiService.getBootstrap() as? ApiResult.Success)?.value ?: return Result.Failure(Unit)
        val programme = bootstrap.provider.features.referrals ?: return Result.Failure(Unit)
        val code = user.referralCode ?: return Result.Failure(Unit)
        return Result.Success(
            PromoCodeRedeemSource.Referrals(code, user.referralCodeUsesLeft, programme.description, user.referralCodeRedeemable),
        )
    }
}

/** Redeems a friend's referral code on the passenger API; a code the server refuses is invalid. */
class ReferralCodeRedeemer(private val iokiService: IokiService) : FormatPromoCodeAction {
    override suspend fun format(code: String): Result<Unit, FormatPromoCodeAction.Error> =
        when (val result = iokiService.redeemReferralCode(code)) {
            is ApiResult.Success -> Result.Success(Unit)
            is ApiResult.Failure.Http -> Result.Failure(
                if (result.statusCode == 422) FormatPromoCodeAction.Error.InvalidCode else FormatPromoCodeAction.Error.Failed,
            )
            is ApiResult.Failure -> Result.Failure(FormatPromoCodeAction.Error.Unavailable)
        }
}
