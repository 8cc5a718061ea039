/*
 * Adapts a BookingPresenter to JourneyScreenActions. Every member forwards straight to the
 * presenter, with no state or logic of its own.
 */
package app.lounge

import app.booking.BookingPresenter
import app.booking.EditPassengersRequest
import app.booking.JourneyScreenActions
import app.booking.RouteState
import app.booking.model.Passenger
import app.booking.model.RideOption
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow

/** The booking's options step as the options sheet asks for it. */
internal class BookingOptionsActions(private val presenter: BookingPresenter) : JourneyScreenActions {
    override fun expandDetails() = presenter.expandDetails()

    override fun collapseDetails() = presenter.collapseDetails()

    override fun reload() = presenter.reload()

    override fun getRouteState(): Flow<RouteState> = presenter.getRouteState()

    /**
     * Unlike the other members, this forwards a property, the presenter's events stream, rather
     * than a method of the same name.
     */
    override fun observeRoute(): Observable<EditPassengersRequest> = presenter.events

    override fun openMap() = presenter.openMap()

    override fun clearSelection() = presenter.clearSelection()

    override fun showItems(dialogItems: List<Passenger>) = presenter.showItems(dialogItems)

    override fun onItemSelected(rideOption: RideOption, obj: Any) = presenter.onItemSelected(rideOption, obj)
}
