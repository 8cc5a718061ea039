/*
 * Wires three booking-type buttons to a BookingTypeViewModel. Clicks call requestNow or
 * requestLater, and all but the time-and-date button log an analytics event first. Observers of
 * types() and enabled() set the buttons' visibility and enabled state. bindButtons and bindState
 * are separate entry points, and bindState's subscriptions live in the caller's
 * CompositeDisposable.
 */
package ride.creation.bottomsheet

import analytics.logEvent
import android.view.View
import bookingtype.BookingType
import bookingtype.BookingTypeViewModel
import events.RequestLaterClicked
import events.RequestNowClicked
import app.map.RideCreationFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import observers.observe
import ridecreation.R
import viewutils.isVisible

object BookingTypeButtons {

    fun bindButtons(view: View, viewModel: BookingTypeViewModel) {
        view.wireClicks(viewModel)
    }

    fun bindState(
        viewModel: BookingTypeViewModel,
        disposables: CompositeDisposable,
        view: View,
        fragment: RideCreationFragment,
    ) {
        bindVisibility(viewModel, disposables, view, fragment)
    }

    private fun View.wireClicks(viewModel: BookingTypeViewModel) {
        findViewById<View>(R.id.requestnow)!!.setOnClickListener { onNowClick(viewModel, it) }
        findViewById<View>(R.id.requestlater)!!.setOnClickListener { onLaterClick(viewModel, it) }
        // This button ends in the same requestLater call as the later button, but through a
        // handler that logs nothing.
        findViewById<View>(R.id.requestTimeAndDate)!!.setOnClickListener {
            onTimeAndDateClick(viewModel, it)
        }
    }

    private fun bindVisibility(
        viewModel: BookingTypeViewModel,
        disposables: CompositeDisposable,
        view: View,
        @Suppress("UNUSED_PARAMETER") fragment: RideCreationFragment,
    ) {
        val nowButton = view.findViewById<View>(R.id.requestnow)!!
        val laterButton = view.findViewById<View>(R.id.requestlater)!!
        val timeAndDateButton = view.findViewById<View>(R.id.requestTimeAndDate)!!
        // AdHocAndPreBook shows now and later, AdHocOnly shows only now, and PreBookOnly shows
        // only time-and-date; any other type hides all three.
        observe(viewModel.types(), disposables) { type ->
            nowButton.isVisible =
                type == BookingType.AdHocAndPreBook || type == BookingType.AdHocOnly
            laterButton.isVisible = type == BookingType.AdHocAndPreBook
            timeAndDateButton.isVisible = type == BookingType.PreBookOnly
        }
        // One flag enables or disables all three buttons together, hidden ones included.
        observe(viewModel.enabled(), disposables) {
            nowButton.isEnabled = it
            laterButton.isEnabled = it
            timeAndDateButton.isEnabled = it
        }
    }

    private fun onNowClick(
        viewModel: BookingTypeViewModel,
        @Suppress("UNUSED_PARAMETER") view: View,
    ) {
        logEvent(RequestNowClicked)
        viewModel.requestNow()
    }

    private fun onLaterClick(
        viewModel: BookingTypeViewModel,
        @Suppress("UNUSED_PARAMETER") view: View,
    ) {
        logEvent(RequestLaterClicked)
        viewModel.requestLater()
    }

    /**
     * Unlike onLaterClick, this handler logs no analytics event before requesting.
     */
    private fun onTimeAndDateClick(
        viewModel: BookingTypeViewModel,
        @Suppress("UNUSED_PARAMETER") view: View,
    ) {
        viewModel.requestLater()
    }
}
