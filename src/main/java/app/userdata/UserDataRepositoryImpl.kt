/*
 * Builds a stream of user data by joining the user profile stream with a personal-discount fetch
 * and a bootstrap fetch. The combined flow emits once all three have produced a value. After that
 * it emits again on each new profile and reuses the single discount and bootstrap results. The
 * fare is resolved from those two results, and discount fetch errors are logged and treated as no
 * discounts.
 */
package app.userdata

import H8.PersonalDiscountsFormatter
import app.log.logError
import app.log.logWarning
import app.belvaren.flattenOptionalSingle
import app.userprofile.UserProfileRepository
import com.dormeria.lib.api.models.ApiBootstrapResponse
import com.dormeria.lib.api.models.ApiPersonalDiscountResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.handle
import passenger.api.reportFailure
import ug.f_2
import bootstrap.BootstrapRepository
import y9.getBootstrapResponse

internal class UserDataRepositoryImpl(
    private val userProfileRepository: UserProfileRepository,
    private val bootstrapRepository: BootstrapRepository,
    private val iokiService: IokiService,
    private val personalDiscountsFormatter: PersonalDiscountsFormatter
) : UserDataRepository {

    override fun observeUserData(): Flow<UserData> {
        val userProfileFlow = f_2.b(
            userProfileRepository.observeUserProfile()
                .flattenOptionalSingle()
        )

        // Wrapping the call in flowOf(Unit).map defers the fetch until collection, so each new
        // collector triggers a fresh request.
        val personalDiscountsFlow = flowOf(Unit).map {
            iokiService.fetchPersonalDiscounts()
        }

        val bootstrapFlow = flowOf(Unit).map {
            bootstrapRepository.getBootstrapResponse()
        }

        // Nothing is emitted until every source has produced a value, so a slow fetch delays the
        // first UserData.
        return combine(userProfileFlow, personalDiscountsFlow, bootstrapFlow) { userProfile, personalDiscountsResponse, bootstrapResponse ->
            UserData(
                userProfile = userProfile,
                concessionaryFare = resolveFare(personalDiscountsResponse, bootstrapResponse),
                permissionCenterEnabled = bootstrapResponse.isPermissionCenterEnabled()
            )
        }
    }

    private fun resolveFare(apiResult: ApiResult<List<ApiPersonalDiscountResponse>>, bootstrapResponse: ApiBootstrapResponse?): ConcessionaryFare? {
        val personalDiscounts = formatDiscounts(apiResult)
        val hasConcessionaryFare = bootstrapResponse.hasConcessionaryFare()
        val userDeviatesFromTimetable = bootstrapResponse.deviatesFromTimetable()
        val concessionaryFareTicketConfiguration = bootstrapResponse.concessionaryFareTicketConfiguration()

        // Personal discounts take priority, and the ticket configuration may be null in that case.
        // With no discounts, both bootstrap flags true and a non-null configuration, the result is
        // a fare with an empty discount list. Any other case yields no fare.
        return when {
            personalDiscounts.isNotEmpty() -> ConcessionaryFare(personalDiscounts, concessionaryFareTicketConfiguration)
            hasConcessionaryFare && userDeviatesFromTimetable && concessionaryFareTicketConfiguration != null ->
                ConcessionaryFare(personalDiscounts, concessionaryFareTicketConfiguration)
            else -> null
        }
    }

    /**
     * Each failure kind is logged differently but falls back to an empty list, which sends
     * resolveFare to the bootstrap branch. Each formatted pair becomes a Discount.
     */
    private fun formatDiscounts(apiResult: ApiResult<List<ApiPersonalDiscountResponse>>) = apiResult.handle(
        success = { it },
        onApiFailure = {
            reportFailure(it) { "Can't get personal discounts" }
            emptyList()
        },
        onInvalidCode = {
            logWarning(it.error)
            emptyList()
        },
        onExpiredCode = {
            logError(it.error)
            emptyList()
        }
    ).let { personalDiscountsFormatter.format(it) }
        .map { ConcessionaryFare.Discount(it.first, it.second) }
}
