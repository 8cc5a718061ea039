/*
 * Binds the ride info sheet. Each bind logs a prebooking opened event and then hands all view work
 * to PrebookingTimeSelectionBinder. That binder is called twice: first with just the view and view
 * model, then with the fragment and disposables for the sheet part.
 */
package ride.creation.bottomsheet

import analytics.AnalyticsFacade
import android.view.View
import binder.ViewBinder
import app.booking.JourneyViewActions
import events.PrebookingOpenedEvent
import resources.PaymentMethodState
import app.di4.StringResIds
import app.map.RideCreationFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

internal class RideInfoBinder(private val viewModel: JourneyViewActions) : ViewBinder<RideCreationFragment> {

    override val layoutId: Int = PaymentMethodState.RIDE_INFO_LAYOUT
    override val title: ErrorMessage? = ErrorMessage.fromResource(StringResIds.RIDE_INFO_TITLE)

    override fun bindView(
        fragment: RideCreationFragment,
        view: View,
        disposables: CompositeDisposable,
    ) {
        // Logged on every bind, before any time selection view is set up.
        AnalyticsFacade.logEvent(event = PrebookingOpenedEvent)
        PrebookingTimeSelectionBinder.bindView(
            view = view,
            viewModel = viewModel,
        )

        // Only this call receives the disposables, so any subscriptions it makes end with this
        // binding.
        PrebookingTimeSelectionBinder.bindSheet(
            viewModel = viewModel,
            fragment = fragment,
            view = view,
            disposables = disposables,
        )
    }

    override fun unbindView(fragment: RideCreationFragment, view: View) {
        super<ViewBinder>.unbindView(fragment, view)
    }
}
