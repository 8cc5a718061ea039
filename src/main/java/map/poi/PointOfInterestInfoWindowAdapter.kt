package map.poi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.di4.StringResIds
import databinding.PointOfInterestInfoWindowBinding
import endpoints.EndpointKind
import n4.k_2

class PointOfInterestInfoWindowAdapter(
    private val context: Context,
    private val onShowInfoWindow: (marker: k_2) -> Unit,
) : com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
    /**
     * Inflated once in init and shared by every marker; bind overwrites what the previous marker
     * showed.
     */
    private val binding: PointOfInterestInfoWindowBinding
    private fun bindInfoWindow(
        binding: PointOfInterestInfoWindowBinding,
        data: PointOfInterestInfoWindowData,
    ) {
        binding.locationName.text = data.locationName
        binding.locationAddress.text = data.locationAddress
        binding.lounge.text =
            when (data.lounge) {
                EndpointKind.Departure -> context.getString(StringResIds.lounge_departure)
                EndpointKind.Arrival -> context.getString(StringResIds.lounge_arrival)
            }
    }

    fun bind(data: PointOfInterestInfoWindowData) {
        bindInfoWindow(binding, data)
    }

    /**
     * Always null; the content comes from i.
     */
    override fun getInfoContents(marker: k_2): View? = null

    /**
     * The callback runs before the shared view is returned, so it can call bind to fill it for
     * this marker.
     */
    override fun getInfoWindow(marker: k_2): View {
        onShowInfoWindow(marker)
        return binding.root
    }

    init {
        binding = PointOfInterestInfoWindowBinding.inflate(LayoutInflater.from(context))
    }
}
