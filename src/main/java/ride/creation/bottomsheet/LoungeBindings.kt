/*
 * Wires a lounge tab's header and label to a BookingViewModel. Clicks log an analytics event
 * chosen by the EndpointKind and then call into the view model. Observers push label text, enabled
 * state and color, and the header's enabled state from the view model into the views, each bound
 * with the caller's CompositeDisposable. A search event registers a fragment result listener and
 * then navigates to the search screen, so a location picked there comes back to selectStation.
 */
package ride.creation.bottomsheet

import search.SearchScreen
import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.bind
import analytics.AnalyticsFacade
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.setFragmentResultListener
import booking.BookingViewModel
import resources.ViewIds
import app.log.LogLevel
import app.log.Logger
import app.map.RideCreationFragment
import navigator.getNavigator
import endpoints.EndpointKind
import location.SettingValue
import events.DepartureHeaderTapped
import events.ArrivalHeaderTapped
import events.DepartureHelpTapped
import events.ArrivalHelpTapped

object LoungeBindings {
    fun bindClicks(view: View, viewModel: BookingViewModel, lounge: EndpointKind) {
        this.setClickListeners(view, viewModel, lounge)
    }

    fun bindObservers(viewModel: BookingViewModel, disposables: CompositeDisposable, view: View, rideCreationFragment: RideCreationFragment) {
        this.observeState(viewModel, disposables, view, rideCreationFragment)
    }

    private fun setClickListeners(view: View, viewModel: BookingViewModel, lounge: EndpointKind) {
        // Both lookups use !! and throw if the inflated layout lacks the header or label id.
        view.findViewById<View>(ViewIds.header)!!.setOnClickListener { onHeaderClick(lounge, viewModel, it) }
        view.findViewById<View>(ViewIds.label)!!.setOnClickListener { onHelpClick(lounge, viewModel, it) }

    }

    private fun observeState(viewModel: BookingViewModel, disposables: CompositeDisposable, view: View, rideCreationFragment: RideCreationFragment) {
        val loungeLabel = view.findViewById<TextView>(ViewIds.label)!!
        val loungeHeader = view.findViewById<View>(ViewIds.header)!!

        viewModel.labelText().bind(disposables) {
            loungeLabel.text = it.resolve(view.context)
        }

        viewModel.labelEnabled().bind(disposables) {
            loungeLabel.isEnabled = it
        }

        viewModel.labelColor().bind(disposables) {
            // The emitted value is a color resource id, resolved against the view's resources with
            // no theme.
            loungeLabel.setTextColor(ResourcesCompat.getColor(view.resources, it, null))
        }

        viewModel.headerEnabled().bind(disposables) {
            loungeHeader.isEnabled = it
        }

        // The listener is registered again under the same request key on each search event, which
        // replaces any earlier listener for that key instead of adding a second one.
        viewModel.searchEvents().bind(disposables) {
            // Receives the location picked on the search screen
            rideCreationFragment.setFragmentResultListener("search-fragment-bundle") { _, bundle ->
                when(val value = bundle.getSerializable("search-fragment-location")) {
                    is SettingValue.Location -> viewModel.selectStation(value)
                    else -> if (Logger.isLoggable(LogLevel.ERROR)) {
                        // Any other value, including a missing entry (null), is dropped and the
                        // view model is not told; the error is logged only when ERROR logging is
                        // enabled.
                        Logger.error("LocationSelectionBottomSheetContent", "Invalid type of serializable: ${value?.javaClass?.simpleName}", null)
                    }
                }
            }

            val navigator = rideCreationFragment.getNavigator()

            // The search screen receives the lounge and the address carried by the event, so it
            // opens for the endpoint the user is editing.
            navigator.navigate(
                SearchScreen(
                    lounge = it.lounge,
                    address = it.searchAddress
                )
            )
        }
    }

    private fun onHeaderClick(lounge: EndpointKind, viewModel: BookingViewModel, view: View) {
        // As a when expression this must cover every EndpointKind, so a new kind needs its own
        // analytics event here before the code compiles.
        val event = when(lounge) {
            EndpointKind.Departure -> DepartureHeaderTapped
            EndpointKind.Arrival -> ArrivalHeaderTapped
        }

        // The event is logged before the panel opens; the clicked view is not used.
        AnalyticsFacade.logEvent(event)

        viewModel.openPanel()
    }

    private fun onHelpClick(lounge: EndpointKind, viewModel: BookingViewModel, view: View) {
        val event = when(lounge) {
            EndpointKind.Departure -> DepartureHelpTapped
            EndpointKind.Arrival -> ArrivalHelpTapped
        }

        AnalyticsFacade.logEvent(event)

        // The help request goes to the view model, which decides what is shown.
        viewModel.showHelp()
    }
}
