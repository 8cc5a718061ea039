/*
 * Assembles a station details view model from a station wrapper and an address component gathered
 * by its builder; build fails unless both are set. Also wraps any state in an Effect.WithAction.
 */
package ride.stations.details

import core.CoreModule
import de.halfbit.knot3.Effect
import formatting.AddressComponent

/** Builds the station details view model from the station and the address formatter. */
class DaggerStationDetailsComponent private constructor(
    private val stationWrapper: StationWrapper,
    private val addressComponent: AddressComponent,
) {
    /**
     * Creates a new view model on each call, over the wrapper's station and the component's
     * address formatter.
     */
    fun viewModel(): StationDetailsViewModel =
        StationDetailsViewModelImpl(addressComponent.addressFormatter, stationWrapper.station)

    class Builder internal constructor() {
        private var stationWrapper: StationWrapper? = null
        private var addressComponent: AddressComponent? = null

        // The core module is neither stored nor used; the builder is returned unchanged.
        fun coreModule(coreModule: CoreModule) = this

        fun stationWrapper(stationWrapper: StationWrapper) = apply { this.stationWrapper = stationWrapper }

        fun addressComponent(addressComponent: AddressComponent) = apply { this.addressComponent = addressComponent }

        fun build() = DaggerStationDetailsComponent(
            checkNotNull(stationWrapper) { "stationWrapper must be set" },
            checkNotNull(addressComponent) { "addressComponent must be set" },
        )
    }

    companion object {
        fun builder() = Builder()
    }
}

/** The state unchanged, with no action. */
internal fun <S : Any, A : Any> S.toEffect(): Effect<S, A> = Effect.WithAction(this)
