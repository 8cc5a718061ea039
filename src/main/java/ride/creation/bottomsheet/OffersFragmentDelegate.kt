/*
 * Gives the ride-creation fragment the offers layout and title. Once the fragment's view is
 * created, it binds the StationPickerViewModel to that view through StationPickerBindings and
 * passes along the fragment's CompositeDisposable.
 */
package ride.creation.bottomsheet

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.booking.StationPickerViewModel
import app.map.RideCreationFragment
import content.ContentDelegate
import ride.creation.R
import text.ErrorMessage
import android.view.View

class OffersFragmentDelegate(private val viewModel: StationPickerViewModel) : ContentDelegate<RideCreationFragment> {

    override val layoutId: Int = R.layout.offers_content

    override val title: ErrorMessage = ErrorMessage.fromResource(R.string.offers_title)

    override fun onViewCreated(fragment: RideCreationFragment, view: View, disposables: CompositeDisposable) {
        bindViewModel(view, disposables)
    }

    private fun bindViewModel(view: View, disposables: CompositeDisposable) {
        // Only bindStations gets the disposables; bind works from the view and the view model
        // alone.
        StationPickerBindings.bind(view, viewModel)
        StationPickerBindings.bindStations(viewModel, disposables, view)
    }
}
