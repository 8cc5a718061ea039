/*
 * Feeds ride updates into a Knot. It watches the ride, fetches bootstrap data and the product list
 * once each, joins them, and reduces each resulting change into the screen state. The first change
 * turns an empty screen into a loaded one and carries its extra and meta over. Later changes
 * replace only the status and details. An update whose product is not in the list produces no
 * change.
 */
package app.follow

import app.ride.Knot
import app.flow.Feature
import app.belvaren.flatMapSingleNullable
import bootstrap.BootstrapRepository
import bootstrap.fetchBootstrap
import com.dormeria.lib.api.models.ApiProduct
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import optional.orNull
import optional.toOptional
import products.ProductRepository
import result.Result as Result2
import app.ride.RideDataSource
import app.ride.RideUpdate
import time.display.TimeProvider

class RideStatusFeature(
  private val bootstrapRepository: BootstrapRepository,
  private val getAllProductsAction: ProductRepository,
  private val rideId: String,
  private val rideObserver: RideDataSource,
  private val timeProvider: TimeProvider,
) : Feature<Knot> {

  override fun register(knot: Knot) = knot.registerPrime {
    changes {
      reduce(RideResponseChange::class) { state, change ->
        result(
          when (state) {
            is RideUpdate.ScreenEmpty -> {
              RideUpdate.LoadedState(
                rideStatus = change.rideStatus,
                rideDetails = change.rideData,
                extra = state.extra,
                meta = state.meta
              )
            }
            is RideUpdate.LoadedState -> {
              state.copy(
                rideStatus = change.rideStatus,
                rideDetails = change.rideData
              )
            }
          }
        )
      }
    }
    events {
      source {
        // combineLatest waits until all three sources have emitted. The two single fetches
        // complete after one value, so every later ride emission reuses the same bootstrap and
        // product list.
        Observable.combineLatest(
            rideObserver.observeRide(rideId),
            rxSingle(Dispatchers.Unconfined) {
              fetchBootstrap(bootstrapRepository).toOptional()
            }.toObservable(),
            rxSingle(Dispatchers.Unconfined) {
              // A failed product lookup falls back to no products
              when (val result = getAllProductsAction.getAll()) {
                is Result2.Failure -> emptyList<ApiProduct>()
                is Result2.Success -> result.value
              }
            }.toObservable()
          ) { rideResponse, bootstrap, products ->
            val transportProvider = bootstrap.orNull()?.provider
            // Matches by product id. After a failed product lookup the list is empty, so this is
            // null for every ride, and the lambda below then returns null instead of a change.
            val productResponse = products.find { it.id == rideResponse.productId }
            Triple(rideResponse, transportProvider, productResponse)
          }
          .flatMapSingleNullable { (rideResponse, transportProvider, productResponse) ->
            if (productResponse == null) return@flatMapSingleNullable null
            val nonNullResult = rideResponse.let {
              // The time is read per emission, so the status mapper sees the moment of this
              // particular update.
              val now = timeProvider.now()
              RideWithTime(rideResponse, now)
            }
            val rideStatus = nonNullResult.let { RideStatusMapper.toRideStatus(it) }
            val rideDetailsTest = RideDetailsMapper.toRideDetails(
              rideResponse,
              productResponse,
              transportProvider
            )
            RideResponseChange(rideStatus, rideDetailsTest)
          }
      }
    }
  }
}
