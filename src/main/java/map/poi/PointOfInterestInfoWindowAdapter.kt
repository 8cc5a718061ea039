/*
 * Supplies the map's info window for point-of-interest markers from one view that is inflated
 * once. bind fills the view with a location's name, address and lounge label. When the map asks
 * for a window, getInfoWindow first calls onShowInfoWindow with the marker and then returns that
 * same view. Binding can therefore happen beforehand or inside that callback.
 */
package map.poi

import com.google.android.gms.maps.model.Marker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.di4.StringResIds
import databinding.PointOfInterestInfoWindowBinding
import endpoints.EndpointKind

class PointOfInterestInfoWindowAdapter(
    private val context: Context,
    private val onShowInfoWindow: (marker: Marker) -> Unit,
) : com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {
    private val binding: PointOfInterestInfoWindowBinding
    private fun bindInfoWindow(
        binding: PointOfInterestInfoWindowBinding,
        data: PointOfInterestInfoWindowData,
    ) {
        binding.locationName.text = data.locationName
        binding.locationAddress.text = data.locationAddress
        // Both EndpointKind cases map to their own localized lounge string.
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
     * The map consults this only when getInfoWindow returns null, and getInfoWindow always returns
     * a view.
     */
    override fun getInfoContents(marker: Marker): View? = null

    override fun getInfoWindow(marker: Marker): View {
        onShowInfoWindow(marker)
        return binding.root
    }

    init {
        // The binding is assigned in init, which runs at construction, so it exists before bind or
        // getInfoWindow can be called.
        binding = PointOfInterestInfoWindowBinding.inflate(LayoutInflater.from(context))
    }
}
