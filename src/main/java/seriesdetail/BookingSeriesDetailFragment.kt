/*
 * Hosts the series detail screen. It reads the series id from its fragment arguments and builds
 * the view model from that id. It renders the Compose screen from the view model's state, and the
 * screen's events come back through onEvent, which either navigates or reloads.
 */
package seriesdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.belvaren.FragmentArgument
import app.navigator.navigator
import app.ui.scaffold.createScaffoldComposeView
import routes.RideDetailRoute

/** Hosts the ride series detail: the series' rides; a ride opens its status, Retry loads again. */
internal class BookingSeriesDetailFragment : Fragment() {

    /**
     * Set only through newInstance. It is first read when viewModel is first accessed.
     */
    private var rideSeriesId: String by FragmentArgument()

    /**
     * A factory is needed because the view model takes the series id as a constructor argument.
     */
    private val viewModel: BookingSeriesDetailViewModel by viewModels {
        BookingSeriesDetailViewModel.Factory(RideSeriesId(rideSeriesId))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createScaffoldComposeView(state = { viewModel.state.collectAsState().value }, content = { state, snackbarHostState ->
            BookingSeriesDetailScreen(state, snackbarHostState) { onEvent(it) }
        })

    /**
     * The when is exhaustive over the sealed events, so a new event type must be handled here.
     */
    private fun onEvent(event: SeriesDetailEvent) = when (event) {
        is SeriesDetailEvent.RideClicked -> navigator.navigate(RideDetailRoute(event.rideId, true))
        // Reloads the series, and the state goes back to Loading first.
        SeriesDetailEvent.RetryClicked -> viewModel.load()
    }

    companion object {
        /**
         * Stores the id as an argument on the new fragment so the view model factory can read it
         * later.
         */
        fun newInstance(rideSeriesId: String): Fragment = BookingSeriesDetailFragment().apply { this.rideSeriesId = rideSeriesId }
    }
}
