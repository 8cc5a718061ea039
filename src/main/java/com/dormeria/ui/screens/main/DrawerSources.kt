/*
 * Feeds the navigation drawer from the passenger API and the bootstrap data. ApiDrawerDataSource
 * loads the authenticated user and the bootstrap response on each collection and turns them into
 * one drawer result. It picks the menu entries from what the provider and client configure.
 * BootstrapProductSource names the product for the drawer header and works it out again whenever
 * the selected product changes or load() is called.
 */
package com.dormeria.ui.screens.main

import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiAuthenticatedUserResponse
import com.dormeria.lib.api.models.ApiBootstrapResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import app.productselection.GetSelectedProductAction
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import menu.Criteria
import passenger.api.ApiResult
import passenger.api.IokiService
import result.Result
import rides.RideDataSource
import sources.ProductSource

/**
 * The drawer's user data from the passenger API: the user's name and e-mail, the provider's
 * avatar, the imprint to open and the menu entries the provider offers.
 */
class ApiDrawerDataSource(
    private val iokiService: IokiService,
    private val bootstrapRepository: BootstrapRepository,
) : RideDataSource {

    /**
     * Each collection makes both requests again and then emits one result. A failed user call or a
     * missing bootstrap gives a Failure whose message includes the user result.
     */
    override fun load(): Flow<Result<RideDataSource.CreditCard, Exception>> = flow {
        val user = iokiService.getAuthenticatedUser()
        val bootstrap = bootstrapRepository.getBootstrapResponse()
        emit(
            if (user is ApiResult.Success && bootstrap != null) {
                Result.Success(drawerData(user.value, bootstrap))
            } else {
                Result.Failure(IllegalStateException("drawer data not loaded: $user"))
            }
        )
    }

    private fun drawerData(user: ApiAuthenticatedUserResponse, bootstrap: ApiBootstrapResponse): RideDataSource.CreditCard {
        val provider = bootstrap.provider
        // The dark-mode avatar falls back to the light one. With no light avatar URL there is no
        // image at all, even when a dark one exists.
        val avatar = provider.avatar?.url?.let { RideDataSource.ProfileImage(it, provider.avatarDarkmode?.url ?: it) }
        val client = bootstrap.client
        // listOfNotNull drops each entry whose takeIf failed, so optional entries vanish and the
        // rest keep their order. For example, a provider without ride payment methods or referrals
        // gets a menu with no PAYMENT and no REFERRALS entry.
        val menuItems = listOfNotNull(
            Criteria.ACCOUNT,
            Criteria.BOOKED_RIDES,
            Criteria.PAYMENT.takeIf { provider.ridePaymentMethodTypes.isNotEmpty() },
            Criteria.PROMOS,
            Criteria.REFERRALS.takeIf { provider.features.referrals != null },
            Criteria.SUPPORT.takeIf { client.supportEmail != null || client.supportWebsiteUrl != null },
            Criteria.PUBLIC_TRANSPORT_MY_TICKETS.takeIf { provider.ticketingPaymentMethodTypes.isNotEmpty() },
            Criteria.LEGAL,
        )
        // userName joins only the name parts that are present: a first name alone gives just that
        // name with no trailing space, and no names give an empty string.
        return RideDataSource.CreditCard(
            userName = listOfNotNull(user.firstName, user.lastName).joinToString(" "),
            email = user.email.orEmpty(),
            avatarUrl = avatar,
            rideId = client.imprintUrl,
            hasUnreadMessages = false,
            menuItems = menuItems,
        )
    }
}

/**
 * The product the drawer's header offers to switch: the one the user chose on the booking map
 * ([selectedProduct]), or, before any choice, the provider's only product.
 */
class BootstrapProductSource(
    private val bootstrapRepository: BootstrapRepository,
    private val selectedProduct: GetSelectedProductAction,
) : ProductSource {

    /**
     * A counter whose only job is to change value, so that combine emits again and the bootstrap
     * products are read again.
     */
    private val loads = MutableStateFlow(0)

    /**
     * The selected id picks the product. If none matches, the single product is used. With zero or
     * several products and no match, the name is empty.
     */
    override val selectedProductName: Flow<String> = combine(loads, selectedProduct.selectedProduct) { _, id -> id }.map { id ->
        val products = bootstrapRepository.getBootstrapResponse()?.products.orEmpty()
        (products.firstOrNull { it.id == id } ?: products.singleOrNull())?.name.orEmpty()
    }

    override suspend fun load() {
        // Incrementing always gives a new value, so the StateFlow emits again even though the
        // count itself is ignored.
        loads.value++
    }
}
