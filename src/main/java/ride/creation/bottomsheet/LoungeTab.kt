/*
 * Represents one bottom sheet tab for either the departure or the arrival lounge. Its label, title
 * text, icon and shown-event all follow from that one EndpointKind. The host calls onViewCreated
 * to fill the header and bind to attach clicks and observers through LoungeBindings. Both cast the
 * fragment to RideCreationFragment and throw a ClassCastException for any other fragment type.
 */
package ride.creation.bottomsheet

import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.BottomSheetTab
import analytics.AnalyticsFacade
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import booking.BookingViewModel
import res.LayoutIds
import app.di4.StringResIds
import resources.ViewIds
import app.map.RideCreationFragment
import icons.DefaultMode
import text.ErrorMessage
import endpoints.EndpointKind
import events.ArrivalLoungeShown
import events.DepartureLoungeShown

class LoungeTab(private val viewModel: BookingViewModel, private val lounge: EndpointKind): BottomSheetTab {
    /**
     * Fixed at construction from the lounge kind; it uses the same string resource that
     * updateHeader later puts in the title view.
     */
    override val label = when(lounge) {
        EndpointKind.Departure -> ErrorMessage.fromResource(StringResIds.departureLounge)
        EndpointKind.Arrival -> ErrorMessage.fromResource(StringResIds.arrivalLounge)
    }
    override val layoutId = LayoutIds.loungeTab

    override fun bind(fragment: Fragment, view: View, disposables: CompositeDisposable) {
        val rideCreationFragment = fragment as RideCreationFragment

        this.bindViews(rideCreationFragment, view, disposables)
    }

    /**
     * The shown event is logged inside updateHeader, so it is logged again each time the tab's
     * view is created.
     */
    override fun onViewCreated(fragment: Fragment, view: View) {
        val rideCreationFragment = fragment as RideCreationFragment

        this.updateHeader(rideCreationFragment, view)
    }

    fun bindViews(rideCreationFragment: RideCreationFragment, view: View, disposables: CompositeDisposable) {
        LoungeBindings.bindClicks(view, viewModel, lounge)
        LoungeBindings.bindObservers(viewModel, disposables, view, rideCreationFragment)
    }

    fun updateHeader(rideCreationFragment: RideCreationFragment, view: View) {
        // Title and icon are looked up with !!, so a layout without these ids throws here.
        val loungeLabel = view.findViewById<TextView>(ViewIds.title)!!
        val loungeIcon = view.findViewById<ImageView>(ViewIds.icon)!!

        when(lounge) {
            EndpointKind.Departure -> {
                AnalyticsFacade.logEvent(DepartureLoungeShown)

                loungeLabel.text = view.context.getText(StringResIds.departureLounge)
                loungeIcon.setImageResource(DefaultMode.departureIcon)
            }
            EndpointKind.Arrival -> {
                AnalyticsFacade.logEvent(ArrivalLoungeShown)

                loungeLabel.text = view.context.getText(StringResIds.arrivalLounge)
                loungeIcon.setImageResource(DefaultMode.arrivalIcon)
            }
        }
    }
}
