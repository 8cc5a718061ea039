/*
 * Builds the ride-status dependency graph once, caches it, and wraps its presenter with backend
 * actions into a RideStatusPresenter. The graph gets the ride id and mode through a
 * RideKnotFactory, together with this provider's disposables.
 */
package app.ridestatus

import account.AccountServiceLocator
import address.AddressServiceLocator
import analytics.AnalyticsServiceLocator
import app.bootstrap.PaymentGraph
import app.lock.control.LockControllerProvider
import base.BaseProvider
import booking.BookingServiceLocator
import core.CoreModule
import map.MapModule
import network.NetworkServiceLocator
import app.ride.RideMode
import time.display.TimeEnvironment

class RideDetailsProvider : BaseProvider() {

    /**
     * Null until the first getPresenter call; after that, every call reuses this component
     * whatever arguments it is given.
     */
    private var rideSelfHandler: RideDetailsKnot? = null

    fun getPresenter(rideId: String, showInitialHistoricalRide: Boolean): RideStatusPresenter {
        val rideMode = if (showInitialHistoricalRide) RideMode.Historical else RideMode.Active
        // Example: showInitialHistoricalRide = true gives RideMode.Historical; if an earlier call
        // built the component for Active, the check below throws IllegalStateException rather than
        // returning a presenter for the wrong mode.
        val handler = rideSelfHandler ?: RideComponent.builder()
            .coreModule(CoreModule.instance)
            .mapModule(MapModule.instance)
            .accountServiceLocator(AccountServiceLocator.instance)
            .bookingServiceLocator(BookingServiceLocator.instance)
            .networkServiceLocator(NetworkServiceLocator.instance)
            .paymentGraph(PaymentGraph.instance)
            .analyticsServiceLocator(AnalyticsServiceLocator.instance)
            .rideKnotFactory(
                RideKnotFactory(
                    rideId = rideId,
                    rideMode = rideMode,
                    disposables = disposables,
                )
            )
            .lockControllerProvider(LockControllerProvider.instance)
            .timeEnvironment(TimeEnvironment.instance)
            .addressServiceLocator(AddressServiceLocator.instance)
            .networkServiceLocator(NetworkServiceLocator.instance)
            .build()
            .also { rideSelfHandler = it }
        // The cached component is only valid for the ride and mode it was built for.
        check(handler.rideId() == rideId && handler.rideMode() == rideMode)
        // Each call makes a new RideStatusPresenter and RideStatusActions around whatever the
        // cached component's presenter() returns.
        return RideStatusPresenter(handler.presenter(), RideStatusActions(NetworkServiceLocator.instance.backendService()))
    }
}
