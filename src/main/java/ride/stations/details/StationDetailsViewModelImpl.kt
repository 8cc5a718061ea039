/*
 * Exposes a fixed station as display streams. A knot store holds the station as its only state,
 * and every change reduces to that same state. Each stream maps the state, and
 * distinctUntilChanged drops repeated values. The store is added to disposables, so it is released
 * with the view model.
 */
package ride.stations.details

import formatting.AddressFormatter
import java.util.Optional
import knot.knot
import optional.toOptional
import reactive.Observable
import ride.models.Station

class StationDetailsViewModelImpl(
    addressFormatter: AddressFormatter,
    station: Station
) : StationDetailsViewModel() {
    private val store = knot<Station, Unit> {
        state {
            initial = station
        }

        changes {
            // Every change leaves the state as it is
            reduce {
                toEffect()
            }
        }
    }.also { store ->
        disposables.add(store)
    }

    override val name: Observable<Optional<String>> = store.state.map { stationDetails ->
        stationDetails.name.toOptional()
    }.distinctUntilChanged()
    override val address = store.state.map { stationDetails ->
        addressFormatter.format(stationDetails.address)
    }.distinctUntilChanged()
    override val description: Observable<Optional<String>> = store.state.map { stationDetails ->
        stationDetails.description.toOptional()
    }.distinctUntilChanged()
    /**
     * A missing avatar, versions, image or url yields an empty string.
     */
    override val avatarUrl = store.state.map { stationDetails ->
        stationDetails.avatar?.versions?.image?.url.orEmpty()
    }.distinctUntilChanged()
}
