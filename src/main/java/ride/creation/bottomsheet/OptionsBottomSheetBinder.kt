/*
 * Binds the ride options bottom sheet. On each bind it logs an opened event, puts Compose content
 * into the sheet's ComposeView and renders it from the view model's route state. Each user event
 * is turned into analytics plus a view model call. It then hands the same view model, fragment and
 * disposables to PassengerOptionsBinder, which adds the passenger picker flow.
 */
package ride.creation.bottomsheet

import analytics.AnalyticsFacade
import android.view.View
import androidx.compose.animation.animateContentSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import binder.ViewBinder
import app.booking.JourneyScreenActions
import booking.OptionsState
import events.ContinueClickedEvent
import events.DestinationClickedEvent
import events.OptionsOpenedEvent
import events.OriginClickedEvent
import events.PassengerClickedEvent
import events.TimeClickedEvent
import resources.PaymentMethodState
import app.di4.StringResIds
import resources.ViewIds
import app.map.RideCreationFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.ui.scaffold.setScreenContent
import text.ErrorMessage

class OptionsBottomSheetBinder(
    private val viewModel: JourneyScreenActions,
) : ViewBinder<RideCreationFragment> {

    override val layoutId: Int = PaymentMethodState.OPTIONS_LAYOUT
    override val title: ErrorMessage? = ErrorMessage.fromResource(StringResIds.OPTIONS_BOTTOM_SHEET_TITLE)

    @Suppress("LongMethod")
    override fun bindView(
        fragment: RideCreationFragment,
        view: View,
        disposables: CompositeDisposable,
    ) {
        // Runs on every bind, so each reopening of the sheet logs the opened event again.
        AnalyticsFacade.logEvent(event = OptionsOpenedEvent)
        // The !! makes a layout without this view fail right here with an exception.
        val composeView: ComposeView = view.findViewById(ViewIds.OPTIONS_COMPOSE)!!
        composeView.setScreenContent(Modifier.animateContentSize()) {
            // The Empty initial value lets the first frame render before the route state emits
            // anything.
            val state by viewModel.routeState.collectAsState(initial = OptionsState.Empty)

            optionsContent(
                state = state,
                actions = { event ->
                    when (event) {
                        is OptionsEvent.Continue -> {
                            AnalyticsFacade.logEvent(event = ContinueClickedEvent)
                            viewModel.openMap()
                        }
                        is OptionsEvent.Destination -> {
                            AnalyticsFacade.logEvent(event = DestinationClickedEvent)
                            viewModel.collapseDetails()
                        }
                        is OptionsEvent.Origin -> {
                            AnalyticsFacade.logEvent(event = OriginClickedEvent)
                            viewModel.clearSelection()
                        }
                        is OptionsEvent.Time -> {
                            AnalyticsFacade.logEvent(event = TimeClickedEvent)
                            viewModel.reload()
                        }
                        is OptionsEvent.Passenger -> {
                            AnalyticsFacade.logEvent(event = PassengerClickedEvent)
                            viewModel.expandDetails()
                        }
                        is OptionsEvent.RideOptionChanged -> {
                            viewModel.onItemSelected(event.option, event.value)
                        }
                    }
                },
            )
        }
        // Passing this binding's disposables means the passenger subscription is disposed together
        // with the others.
        PassengerOptionsBinder.bindOptions(
            viewModel = viewModel,
            fragment = fragment,
            disposables = disposables,
        )
    }

    /**
     * Only delegates to the ViewBinder default, so unbinding adds nothing of its own.
     */
    override fun unbindView(fragment: RideCreationFragment, view: View) {
        super<ViewBinder>.unbindView(fragment, view)
    }
}
