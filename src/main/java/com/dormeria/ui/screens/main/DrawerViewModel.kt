/*
 * Exposes the drawer to the view as flows. The store built by mainStore produces drawer states,
 * and each header or menu flow reads only the loaded state and emits again only when its own value
 * changes. User actions go into the store as CreditCardAction values, logout goes to the
 * LogoutNotifier, and the store is disposed when the ViewModel is cleared.
 */
package com.dormeria.ui.screens.main

import androidx.lifecycle.ViewModel
import dg.ActionRelay
import globalnotifications.RideOutput
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import menu.Criteria
import payment.CreditCardState
import rides.RideDataSource
import session.LogoutCause
import session.LogoutNotifier
import sources.NotificationSource
import sources.ProductSource

/** The drawer's header and menu, over the drawer store. */
class DrawerViewModel(
    actionRelay: ActionRelay,
    rideDataSource: RideDataSource,
    notificationSource: NotificationSource,
    productSource: ProductSource,
    messageCenterState: Flow<CreditCardState.DrawerStateSource>,
    /** The name of the server environment, shown when it is not the production one. */
    val environmentTitle: Optional<String>,
    private val logoutNotifier: LogoutNotifier
) : ViewModel() {

    private val store = mainStore(actionRelay, rideDataSource, notificationSource, productSource)

    /**
     * Drops InitialState, so the header and menu flows built on this one stay silent until a
     * LoadedState arrives.
     */
    private val loaded: Flow<NavigationDrawerState.LoadedState> =
        store.state.asFlow().filterIsInstance<NavigationDrawerState.LoadedState>()

    /**
     * Optional carries a missing avatar as an empty value that still emits.
     */
    val profileImageResource: Flow<Optional<RideDataSource.ProfileImage>> =
        loaded.map { Optional.ofNullable(it.avatarUrl) }.distinctUntilChanged()

    val products: Flow<String> = productSource.selectedProductName

    /** The product selection shows once there is a product to show. */
    val profilePictureResource: Flow<Boolean> = products.map { it.isNotEmpty() }.distinctUntilChanged()

    val nameAndEmailAddress: Flow<Pair<String, String>> = loaded.map { it.userName to it.email }.distinctUntilChanged()

    /**
     * Follows the message center source, not the store, so it can emit before the profile loads.
     */
    val id: Flow<DrawerViewState> = messageCenterState.map { it.toDrawerViewState() }.distinctUntilChanged()

    val paymentVisible: Flow<Boolean> = menuItemVisible(Criteria.PAYMENT)
    val promosVisible: Flow<Boolean> = menuItemVisible(Criteria.PROMOS)
    val referralsVisible: Flow<Boolean> = menuItemVisible(Criteria.REFERRALS)
    val supportVisible: Flow<Boolean> = menuItemVisible(Criteria.SUPPORT)
    val ticketsVisible: Flow<Boolean> = menuItemVisible(Criteria.PUBLIC_TRANSPORT_MY_TICKETS)

    /** The profile page to open in the browser. */
    val imprintUrlFlow: Flow<String> = actionRelay.ofType(RideOutput::class.java).map { it.rideId }.asFlow()

    /**
     * True when the loaded menu lists the entry. Later loads with the same menu emit nothing new.
     */
    private fun menuItemVisible(item: Criteria): Flow<Boolean> =
        loaded.map { item in it.menuItems }.distinctUntilChanged()

    /**
     * Starts the profile load; until it succeeds, the flows built on loaded emit nothing.
     */
    fun onActivityCreated() = store.change.accept(CreditCardAction.GrantRequest)

    fun openProfile() = store.change.accept(CreditCardAction.ResultRequest)

    fun openProductSelection() = store.change.accept(CreditCardAction.Dismiss)

    fun logout() = logoutNotifier.logout(LogoutCause.USER)

    override fun onCleared() {
        // The store is disposed here, so its work stops together with the ViewModel.
        store.dispose()
        super.onCleared()
    }
}
