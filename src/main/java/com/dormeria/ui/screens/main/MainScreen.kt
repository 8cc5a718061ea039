/*
 * Builds the navigation drawer store as a Knot state machine. A GrantRequest in the initial state
 * emits a RefreshRequest. The actions block turns that into a ride load, and mapRideResult maps
 * the load result back into an action that either fills LoadedState or emits a ShowError effect.
 * The other effects the reducer emits are handled by watchers that forward to the action relay or
 * notification source, or reload products. A separate mapper converts the drawer source state into
 * a view state.
 */
package com.dormeria.ui.screens.main

import de.halfbit.knot3.Knot
import de.halfbit.knot3.knot
import text.ErrorMessage
import globalnotifications.ClearRequest
import globalnotifications.FailureEvent
import globalnotifications.NotificationEvent
import globalnotifications.OpenRide
import globalnotifications.RefreshRequest
import globalnotifications.RideOutput
import globalnotifications.ShowError
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import app.flow.attachLogging
import app.flow.flowPerform
import payment.CreditCardState
import dg.ActionRelay
import dg.emit
import result.Result as Result2
import rides.RideDataSource
import sources.NotificationSource
import sources.ProductSource
import resources.StringResources

internal fun mainStore(
    actionRelay: ActionRelay,
    rideDataSource: RideDataSource,
    notificationSource: NotificationSource,
    productSource: ProductSource
): Knot<NavigationDrawerState, CreditCardAction> = buildMainStore(
    actionRelay,
    rideDataSource,
    notificationSource,
    productSource
)

private fun buildMainStore(
    actionRelay: ActionRelay,
    rideDataSource: RideDataSource,
    notificationSource: NotificationSource,
    productSource: ProductSource
): Knot<NavigationDrawerState, CreditCardAction> = knot<NavigationDrawerState, CreditCardAction, Any> {
    attachLogging("NavigationDrawerViewModel")

    state {
        initial = NavigationDrawerState.InitialState
    }

    changes {
        reduce { change ->
            when (this) {
                NavigationDrawerState.InitialState -> when (change) {
                    // Only the initial state starts a load; in LoadedState the same action is
                    // ignored, so it triggers no further refresh.
                    CreditCardAction.GrantRequest -> this + RefreshRequest
                    is CreditCardAction.DeclineRequest -> NavigationDrawerState.LoadedState(
                        change.userName,
                        change.email,
                        change.avatarUrl,
                        change.rideId,
                        change.hasUnreadMessages,
                        change.menuItems
                    ).only
                    // Reload is what mapRideResult yields on a failed load, so the state stays as
                    // it is and only an error effect is emitted.
                    CreditCardAction.Reload -> this + ShowError(ErrorMessage.fromResource(StringResources.LOADING_FAILED))
                    // Before loading there is no rideId to open, so the request is dropped.
                    CreditCardAction.ResultRequest -> only
                    else -> unexpected(change)
                }
                is NavigationDrawerState.LoadedState -> when (change) {
                    CreditCardAction.Dismiss -> this + ClearRequest
                    CreditCardAction.Reload -> this + ShowError(ErrorMessage.fromResource(StringResources.LOADING_FAILED))
                    CreditCardAction.GrantRequest -> only
                    // Every property of the loaded state takes the newly loaded value
                    is CreditCardAction.DeclineRequest -> copy(
                        change.userName,
                        change.email,
                        change.avatarUrl,
                        change.rideId,
                        change.hasUnreadMessages,
                        change.menuItems
                    ).only
                    // Opens the ride whose id was stored by the last successful load.
                    CreditCardAction.ResultRequest -> this + OpenRide(rideId)
                }
            }
        }
    }

    actions {
        flowPerform<RefreshRequest> {
            // flatMapLatest cancels a load still in progress when a newer RefreshRequest arrives,
            // so only the newest result reaches the reducer.
            flatMapLatest {
                rideDataSource.load().map(Result2<RideDataSource.CreditCard, *>::mapRideResult)
            }
        }
        // Each ClearRequest, emitted on Dismiss, runs a product load whose result is not fed back
        // as an action.
        suspendWatch<ClearRequest> { productSource.load() }
        watch<FailureEvent> { actionRelay.emit(it) }
        watch<NotificationEvent> { notificationSource.show(it) }
        watch<OpenRide> { actionRelay.emit(RideOutput(it.rideId)) }
    }
}

internal fun CreditCardState.DrawerStateSource.toDrawerViewState(): DrawerViewState = when (this) {
    is CreditCardState.DrawerStateSource.Open.Items -> if (items.any { !it.isCharged }) DrawerViewState.Shown(true) else DrawerViewState.Shown(false)
    CreditCardState.DrawerStateSource.Open.Empty -> DrawerViewState.Shown(false)
    CreditCardState.DrawerStateSource.Closed -> DrawerViewState.Hidden
}

/**
 * Any failure becomes Reload no matter what its payload is, while a success copies all six fields
 * into a DeclineRequest that the reducer stores.
 */
private fun Result2<RideDataSource.CreditCard, *>.mapRideResult() = when (this) {
    is Result2.Failure -> CreditCardAction.Reload
    is Result2.Success -> value
        .let {
            CreditCardAction.DeclineRequest(
                it.userName,
                it.email,
                it.avatarUrl,
                it.rideId,
                it.hasUnreadMessages,
                it.menuItems
            )
        }
}
