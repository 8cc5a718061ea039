/*
 * Connects the prebooking time-selection sheet to a JourneyViewActions view model. Click and chip
 * listeners push user choices into the view model, while bindContent subscribes to its streams to
 * drive a Compose header, the direction chips, the confirm button, an error label and several
 * picker dialogs. Every subscription goes into the caller's CompositeDisposable, so disposing it
 * stops these updates. Both entry points look up views by id with non-null assertions, so the
 * inflated layout must contain those ids.
 */
package ride.creation.bottomsheet

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.booking.JourneyViewActions
import app.booking.RideSeriesContent
import app.datepicker.showDateSelectionPopup
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage
import app.map.RideCreationFragment
import app.optionals.unwrap
import app.schedule.EndpointKind
import app.subscriptions.subscribeIn
import app.ui.scaffold.setScreenContent
import app.views.applyEnabled
import app.views.hide
import app.views.setText
import app.views.show
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.m_2
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.time.Instant
import java.util.Optional
import ride.creation.R
import com.google.android.material.datepicker.e
import H4.h
import H4.g
import H4.k
import H4.l
import H4.m
import H4.n
import H4.b0
import H4.d0
import H4.e0

object PrebookingTimeSelectionBinder {
    fun bindView(
        view: View,
        viewModel: JourneyViewActions,
    ) {
        bindClickListeners(view, viewModel)
    }

    fun bindSheet(
        viewModel: JourneyViewActions,
        fragment: RideCreationFragment,
        view: View,
        disposables: CompositeDisposable,
    ) {
        bindContent(viewModel, fragment, view, disposables)
    }

    /**
     * Chooses the Material clock constant from the device's 24-hour setting. requireContext throws
     * if the fragment is not attached to a context.
     */
    fun clockFormatFlag(fragment: Fragment): Int {
        return if (DateFormat.is24HourFormat(fragment.requireContext())) {
            TimeFormat.CLOCK_24H
        } else {
            TimeFormat.CLOCK_12H
        }
    }

    private fun bindClickListeners(
        view: View,
        viewModel: JourneyViewActions,
    ) {
        view.findViewById<View>(R.id.time_selection_confirm)!!
            .setOnClickListener { onConfirmClicked(viewModel, it) }
        // Every check change on the direction group is routed to onChipChecked, which maps the
        // checked id to an endpoint kind.
        view.findViewById<ChipGroup>(R.id.time_direction_filter)!!
            .setOnCheckedChangeListener { group, checkedId -> onChipChecked(viewModel, group, checkedId) }
    }

    private fun bindContent(
        viewModel: JourneyViewActions,
        fragment: RideCreationFragment,
        view: View,
        disposables: CompositeDisposable,
    ) {
        val timePickerChipGroup = view.findViewById<ChipGroup>(R.id.time_direction_filter)!!
        val confirmButton = view.findViewById<View>(R.id.time_selection_confirm)!!
        val tabsError = view.findViewById<TextView>(R.id.time_tabs_error)!!
        val composeView = view.findViewById<ComposeView>(R.id.prebooking_time_selection_compose)!!
        // The three streams are collected as Compose state with empty defaults, so the sheet first
        // renders with a blank title and subtitle and no content until each stream emits.
        composeView.setScreenContent {
            val title by viewModel.observeActions().subscribeAsState("")
            val subtitle by viewModel.observeBanner().subscribeAsState("")
            val content by viewModel.observeEmpty().subscribeAsState(Optional.empty<RideSeriesContent>())

            PrebookingTimeSelection(
                title = title,
                subtitle = subtitle,
                content = content.unwrap(),
                onState = { clickEvent ->
                    when (clickEvent) {
                        // Each state reported by the composable becomes exactly one view-model
                        // call; for example, Success forwards only its isExpanded flag to
                        // setExpanded.
                        PrebookingState.Idle -> viewModel.hideLoading()
                        is PrebookingState.Loading -> viewModel.showLoading()
                        is PrebookingState.Success -> viewModel.setExpanded(clickEvent.isExpanded)
                        PrebookingState.Up -> viewModel.scrollToTop()
                    }
                },
            )
        }

        // Arrival maps to the arrive chip id and Departure to the depart chip id before the id is
        // passed to the group.
        subscribeIn(viewModel.observeState(), disposables) { lounge ->
            timePickerChipGroup.h()
            timePickerChipGroup.g(
                when (lounge) {
                    EndpointKind.Arrival -> R.id.time_direction_arrive
                    EndpointKind.Departure -> R.id.time_direction_depart
                },
            )
        }

        // The chip group's enabled state follows each emitted value, so direction cannot be
        // changed while the stream reports false.
        subscribeIn(viewModel.observeSummary(), disposables) { timePickerChipGroup.applyEnabled(it) }

        // The confirm button stays clickable only while observeHeader emits true, which gates
        // onConfirmClicked.
        subscribeIn(viewModel.observeHeader(), disposables) { confirmButton.isEnabled = it }

        subscribeIn(viewModel.observeTabs(), disposables) { optional ->
            val errorMessage = optional.unwrap<ErrorMessage>()
            // A present ErrorMessage sets the label text and shows it; an empty Optional hides the
            // label instead.
            if (errorMessage != null) {
                tabsError.setText(errorMessage)
                tabsError.show()
            } else {
                tabsError.hide()
            }
        }

        // Each emission builds and shows a new time picker seeded with the emitted hour and minute
        // and the device clock format. Its confirm callback hands the picker to
        // onTimePickerConfirmed.
        subscribeIn(viewModel.observeMap(), disposables) { initialTime ->
            MaterialTimePicker
                .Builder()
                .n(clockFormatFlag(fragment))
                .k(initialTime.hour)
                .m(initialTime.minute)
                .l(0)
                .build().apply {
                    b0 { view ->
                        onTimePickerConfirmed(viewModel, this, view)
                    }
                }
                .R(fragment.childFragmentManager, null)
        }

        // The emitted date is converted to epoch milliseconds to seed the popup. The picked
        // timestamp comes back in the same unit and is turned into an Instant for
        // setDepartureTime.
        subscribeIn(viewModel.observeFooter(), disposables) { initialDate ->
            fragment.childFragmentManager.showDateSelectionPopup(
                CalendarConstraints.Builder().e(m_2.now()).build(),
                initialDate.toInstant().toEpochMilli(),
            ) { timestamp ->
                viewModel.setDepartureTime(Instant.ofEpochMilli(timestamp))
            }
        }

        // The emitted value is destructured positionally into tabs, min and max, so its component
        // order must match. The dialog's result goes to showTabs.
        subscribeIn(viewModel.observeList(), disposables) { (tabs, min, max) ->
            DatePickerDialogs.show(fragment.childFragmentManager, tabs, min, max) { viewModel.showTabs(it) }
        }
    }

    private fun onTimePickerConfirmed(
        viewModel: JourneyViewActions,
        timePickerDialog: MaterialTimePicker,
        it: View,
    ) {
        // The two values read from the confirmed picker are passed to setProgress in that order.
        viewModel.setProgress(timePickerDialog.d0(), timePickerDialog.e0())
    }

    private fun onConfirmClicked(
        viewModel: JourneyViewActions,
        it: View,
    ) {
        // Confirming only asks the view model to refresh; enablement is handled separately by
        // observeHeader.
        viewModel.refreshView()
    }

    private fun onChipChecked(
        viewModel: JourneyViewActions,
        it: ChipGroup,
        checked: Int,
    ) {
        // Any other id is ignored, including the no-selection id a ChipGroup reports when its
        // check is cleared, so clearing the group sends nothing to the view model.
        when (checked) {
            R.id.time_direction_arrive -> viewModel.showFilter(EndpointKind.Arrival)
            R.id.time_direction_depart -> viewModel.showFilter(EndpointKind.Departure)
        }
    }
}
