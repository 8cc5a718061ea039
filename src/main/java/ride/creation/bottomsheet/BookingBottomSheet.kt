/*
 * Binds a ride-booking bottom sheet to a CompositeBookingDelegate. A Compose view renders the
 * sheet from eight delegate streams, while RxJava observers drive a progress view, station
 * navigation, a picker dialog and accessibility announcements. bindProgressView only wires the
 * progress view's cancel click, and bindSheet does everything else. Every subscription made by
 * bindSheet goes into the caller's CompositeDisposable, so disposing it stops all updates and
 * dismisses any open picker. Both entry points look up R.id.progress_bar_booking with !!, so the
 * given view must contain it.
 */
package ride.creation.bottomsheet

import accessibility.focusForAccessibility
import analytics.logEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.ComposeView
import app.ride.home.CompositeBookingDelegate
import bookingsheet.BookingFooterState
import bookingsheet.BookingSheetState
import bookingsheet.BookingSheetUiState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormeria.lib.ui.utils.widgets.ProgressView
import app.ui.scaffold.setScreenContent
import events.ConfirmBookingClicked
import events.DetailsClicked
import events.PickerDismissed
import app.map.RideCreationFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Optional
import navigation.navigator
import optional.orNull
import picker.toLabels
import observers.observe
import resources.StringResources
import ridecreation.R
import screens.StationDetailsScreen
import summary.BookingSummary
import text.ErrorMessage
import utils.showOrHide

internal object BookingBottomSheet {

    fun bindProgressView(view: View, delegate: CompositeBookingDelegate) {
        view.bindCancelClick(delegate)
    }

    fun bindSheet(
        delegate: CompositeBookingDelegate,
        fragment: RideCreationFragment,
        disposables: CompositeDisposable,
        view: View,
    ) {
        bindContent(delegate, fragment, disposables, view)
    }

    private fun View.bindCancelClick(delegate: CompositeBookingDelegate) {
        findViewById<ProgressView>(R.id.progress_bar_booking)!!.setOnCancelClicked { delegate.onCancel() }
    }

    private fun bindContent(
        delegate: CompositeBookingDelegate,
        fragment: RideCreationFragment,
        disposables: CompositeDisposable,
        view: View,
    ) {
        val progressView = view.findViewById<ProgressView>(R.id.progress_bar_booking)!!
        view.findViewById<ComposeView>(R.id.composeSheetContent)!!.setScreenContent {
            // Each stream is collected as Compose state with a default that shows until its first
            // emission, so the sheet first renders with no options, a disabled button and empty
            // texts.
            val sheetState by delegate.sheetState().subscribeAsState(BookingSheetState.Initial)
            val options by delegate.options().subscribeAsState(emptyList())
            val infoText by delegate.infoText().subscribeAsState(ErrorMessage.Empty)
            val buttonText by delegate.buttonText().subscribeAsState(ErrorMessage.Empty)
            val buttonEnabled by delegate.buttonEnabled().subscribeAsState(false)
            val optionSelected by delegate.optionSelected().subscribeAsState(Optional.empty())
            val iconUri by delegate.iconUri().subscribeAsState(Optional.empty())
            val summary by delegate.summary().subscribeAsState(BookingSummary.Empty)
            // The footer is rebuilt on each recomposition from the latest values; the Optionals
            // are unwrapped to nullables, and the icon URI becomes its string form or null.
            val footer = BookingFooterState(
                optionSelected.orNull(),
                buttonEnabled,
                buttonText,
                infoText,
                summary,
                {
                    logEvent(ConfirmBookingClicked)
                    delegate.createBooking(fragment)
                },
                {
                    logEvent(DetailsClicked)
                    delegate.openDetails(fragment)
                },
                iconUri.orNull()?.toString(),
                { fragment.openInfo() },
            )
            BookingSheet(BookingSheetUiState(sheetState, options, footer))
        }
        // Each emission is destructured into station, title, schedule flag and ride id, and the
        // title is resolved with requireContext, which throws if the fragment is detached.
        observe(delegate.stationNavigation(), disposables) { (station, title, showPTSchedules, rideId) ->
            fragment.navigator.navigate(
                StationDetailsScreen(
                    station,
                    title.toText(fragment.requireContext()),
                    rideId,
                    showPTSchedules,
                ),
            )
        }
        // Holds the currently shown picker so that a new picker emission or disposal of the
        // bindings can dismiss it; both closures below share this variable.
        var dialog: AlertDialog? = null
        // Dismisses an open picker dialog once the bindings are disposed.
        disposables.add(object : Disposable {
            private var disposed = false

            override fun dispose() {
                dialog?.dismiss()
                // Clearing the reference after dismissing means a later picker emission has no old
                // dialog left to dismiss.
                dialog = null
                disposed = true
            }

            override fun isDisposed(): Boolean = disposed
        })
        // Each emission replaces any open picker, so at most one is shown; dismissing the old
        // dialog fires its dismiss listener, so a replacement also logs PickerDismissed.
        observe(delegate.itemPicker(), disposables) { items ->
            dialog?.dismiss()
            dialog = MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                setTitle(
                    ErrorMessage.fromResource(StringResources.repeat_booking_picker_title)
                        .toText(context),
                )
                // Labels and items share indices, so tapping the second label runs items[1]'s
                // action and then logs items[1]'s event.
                setItems(
                    items.toLabels(context),
                ) { _, which ->
                    items[which].run { action(); logEvent(event) }
                }
                setOnDismissListener { logEvent(PickerDismissed) }
            }.show()
        }
        observe(delegate.progressVisible(), disposables) { visible ->
            progressView.showOrHide(visible)
        }
        // Each new title is set on the progress view and accessibility focus moves to it, so the
        // change is read out.
        observe(delegate.title(), disposables) {
            progressView.setText(it)
            progressView.focusForAccessibility()
        }
        observe(delegate.cancelVisible(), disposables) {
            progressView.setCancelVisible(it)
        }
        // The count both selects the plural form and fills the message's number argument, and
        // focus then moves back to the sheet view.
        observe(delegate.announcement(), disposables) { count ->
            view.announceForAccessibility(
                ErrorMessage.fromPlurals(
                    R.plurals.home_ride_configure_search_announcement,
                    count,
                    count,
                ).toText(view.context),
            )
            view.focusForAccessibility()
        }
    }
}
