package app.userdata

import com.dormeria.lib.api.models.ApiBootstrapResponse
import com.dormeria.lib.api.models.ApiProvider
import kotlinx.coroutines.flow.Flow

/**
 * The user's concessionary fare: the personal discounts held, and the provider's concessionary
 * ticket, where it offers one.
 */
data class ConcessionaryFare(
    val discounts: List<Discount>,
    val ticketConfiguration: ApiProvider.Features.TicketConfiguration?,
) {
    /** A personal discount as the account shows it: its title and its description. */
    data class Discount(val title: String, val description: String)
}

/** The signed-in user's data: profile, concessionary fare, permission center. */
interface UserDataRepository {
    fun observeUserData(): Flow<UserData>
}

/** The provider has a permission center (the privacy settings of the account). */
internal fun ApiBootstrapResponse?.isPermissionCenterEnabled(): Boolean = this?.provider?.features?.permissionCenter == true

internal fun ApiBootstrapResponse?.hasConcessionaryFare(): Boolean = this?.provider?.features?.concessionaryFare != null

internal fun ApiBootstrapResponse?.deviatesFromTimetable(): Boolean =
    this?.provider?.features?.concessionaryFare?.deviatesFromTimetable == true

internal fun ApiBootstrapResponse?.concessionaryFareTicketConfiguration(): ApiProvider.Features.TicketConfiguration? =
    this?.provider?.features?.concessionaryFare?.ticketConfiguration
