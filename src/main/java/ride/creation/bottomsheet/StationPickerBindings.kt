/*
 * Connects the panel header and the station NumberPicker to a BookingViewModel. A header click
 * opens the panel. Each stations emission resets the picker's range and labels and reports the
 * current choice back through selectStation.
 */
package ride.creation.bottomsheet

import io.reactivex.rxjava3.disposables.CompositeDisposable
import ui.bind
import android.view.View
import booking.BookingViewModel
import resources.ViewIds
import com.shawnlin.numberpicker.NumberPicker

object StationPickerBindings {
    fun bind(view: View, viewModel: BookingViewModel) {
        bindOpenButton(view, viewModel)
    }

    fun bindStations(viewModel: BookingViewModel, disposables: CompositeDisposable, view: View) {
        bindPicker(viewModel, disposables, view)
    }

    private fun bindOpenButton(view: View, viewModel: BookingViewModel) {
        view.findViewById<View>(ViewIds.header)!!.setOnClickListener { this.onPanelClick(viewModel, it) }
    }

    private fun bindPicker(viewModel: BookingViewModel, disposables: CompositeDisposable, view: View) {
        viewModel.stationsObservable().bind(disposables) {
            val picker = view.findViewById<NumberPicker>(ViewIds.stationPicker)!!

            picker.minValue = 0
            // With three stations maxValue is 2, so picker values index the list directly.
            picker.maxValue = it.size - 1

            picker.displayedValues = it.map { it.displayName() }.toTypedArray()

            // The listener captures this emission's list, and setting it again on the next
            // emission replaces it, so newVal indexes the latest list.
            picker.setOnValueChangedListener { _, _, newVal -> viewModel.selectStation(it[newVal]) }

            // The current value is pushed at once, so the view model's selection matches what the
            // picker shows without waiting for the user to scroll.
            viewModel.selectStation(it[picker.value])
        }
    }

    private fun onPanelClick(viewModel: BookingViewModel, view: View?) {
        viewModel.openPanel()
    }
}
