/*
 * Builds a fresh Dagger station-details component on each create call, wrapping the station for
 * injection. It returns that component's view model cast to the requested type, without checking
 * modelClass.
 */
package ride.stations.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import core.CoreModule
import formatting.AddressComponent
import ride.models.Station

class StationDetailsViewModelFactory(private val station: Station) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DaggerStationDetailsComponent.builder()
            .coreModule(CoreModule.get())
            .stationWrapper(StationWrapper(station))
            .addressComponent(AddressComponent.get())
            .build()
            .viewModel() as T
    }
}
