/*
 * Shows one station's name, address, description and avatar in a full-screen layout. The station
 * is set through newInstance and kept by stationArgDelegate. StationDetailsViewModelFactory builds
 * the view model from that station the first time viewModel is read. In onViewCreated the view is
 * first fitted to the top and bottom system insets. Each view-model stream is then observed and
 * written into the binding, and schedules are bound last.
 */
package ride.stations.details

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.belvaren.SupportEmailProperty
import app.belvaren.isVisible
import base.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import observers.observe
import optional.orNull
import ride.models.Station
import ride.stations.R
import ride.stations.databinding.FragmentRideStationDetailsBinding
import X2.a0

class StationDetailsFragment : BaseFragment<FragmentRideStationDetailsBinding>() {

    private val stationArgDelegate = SupportEmailProperty()
    /**
     * Must be set, as newInstance does, before viewModel is first read, because the factory reads
     * it at that moment.
     */
    private var stationArg: Station by stationArgDelegate

    private val viewModel: StationDetailsViewModel by viewModels {
        StationDetailsViewModelFactory(stationArg)
    }

    override val bindingInflater = FragmentRideStationDetailsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFullScreen(view)
        bind(viewModel)
        bindSchedules(view, stationArg)
    }

    private fun initFullScreen(view: View) {
        val window = requireActivity().window
        EdgeToEdgeHelper(window = window).let {
            // Only the top and bottom insets are applied to this view; left and right are not
            // requested.
            it.fit(view) {
                InsetsFit.Top + InsetsFit.Bottom
            }
            it.install()
        }
    }

    private fun bind(viewModel: StationDetailsViewModel) {
        // An empty or blank name hides both name views together, so the two always share one
        // visibility.
        observe(viewModel.name) { name ->
            val isNotBlank = !name.orNull().isNullOrBlank()
            binding.stationNameTextView.isVisible = isNotBlank
            binding.stationName.isVisible = isNotBlank
            binding.stationNameTextView.text = name.orNull()
            binding.stationName.text = name.orNull()
        }
        // The address arrives as a plain formatted string rather than an Optional, so only a blank
        // value hides it.
        observe(viewModel.address) { address ->
            binding.locationTextView.isVisible = address.isNotBlank()
            binding.locationTextView.text = address
        }
        observe(viewModel.description) { description ->
            binding.descriptionTextView.isVisible = !description.orNull().isNullOrBlank()
            binding.descriptionTextView.text = description.orNull()
        }
        // When the station has no avatar URL, the view model emits an empty string here.
        observe(viewModel.avatarUrl) { avatarUrl ->
            Glide.with(binding.avatarImageView).load(avatarUrl).a0(R.drawable.station_avatar)
                .transition(DrawableTransitionOptions.withCrossFade()).into(binding.avatarImageView)
        }
    }

    companion object {
        /**
         * Every instance made here carries its station before the view model can be created.
         */
        fun newInstance(station: Station) = StationDetailsFragment().apply {
            stationArg = station
        }

        /** The station as a stop of ride [rideId]: [title] offers its departures where [showPTSchedules]. */
        fun newInstance(station: Station, title: String, rideId: String, showPTSchedules: Boolean) = newInstance(station).apply {
            schedulesArgs = StationSchedulesArgs(title, rideId, showPTSchedules)
        }
    }
}
