/*
 * Combines six interfaces into one view model, forwarding each member call to the constructor
 * delegate of that type.
 */
package app.ride.home

import app.booking.MapActions
import app.booking.MarkerActions
import app.booking.RetryActions
import app.booking.RouteActions
import app.booking.TimeActions
import app.booking.UserLocationActions

/**
 * ButtonsDelegate also implements RetryActions through a separate constructor parameter. Whether
 * the two share one instance depends on the code that constructs them.
 */
internal class MapViewModel(
    private val mapDelegate: MapActions,
    private val markerDelegate: MarkerActions,
    private val serviceAreaDelegate: TimeActions,
    private val userLocationDelegate: UserLocationActions,
    private val pointOfInterestDelegate: RouteActions,
    private val productDelegate: RetryActions
) : MapActions by mapDelegate,
    MarkerActions by markerDelegate,
    TimeActions by serviceAreaDelegate,
    UserLocationActions by userLocationDelegate,
    RouteActions by pointOfInterestDelegate,
    RetryActions by productDelegate
