/*
 * Registers two parts with the Knot. The first is a reducer that answers a loaded ride update with
 * a LoadedRide command carrying the ride details, and hands empty updates to onScreenEmpty. The
 * second is an action watcher that, for each LoadedRide, launches a coroutine on the default
 * dispatcher. That coroutine builds a RIDE_DETAILS message from the product title, addresses,
 * formatted drop-off time, vehicle and note. It sends the message through the relay wrapped in a
 * TripIconEvent. The product title is looked up by id from the repository, and any missing piece
 * becomes an empty string.
 */
package app.follow

import FlowDsl.ActionWatcher
import FlowDsl.Knot
import app.flow.Feature
import formatting.FormatDisplayTimesAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import text.ErrorMessage
import products.ProductRepository
import results.payloadOrNull
import app.ride.RideEvent
import app.ride.RideUpdate
import ridestrings.MapPinType
import ridetimes.convert
import dg.ActionRelay
import dg.send

class ProductTitleFeature(
    private val getAllProductsAction: ProductRepository,
    private val formatDisplayTimesAction: FormatDisplayTimesAction,
    private val signaler: ActionRelay
) : Feature<Knot> {

    override fun register(knot: Knot) {
        knot.registerPrime {
            changes {
                // The when covers both update variants. Only LoadedState issues a command, and
                // that command is what the action watcher below reacts to.
                reduce(PreferredPaymentSetter::class) {
                    when (this) {
                        is RideUpdate.LoadedState -> onLoadedState(
                            message = this,
                            command = LoadedRide(details)
                        )
                        is RideUpdate.ScreenEmpty -> onScreenEmpty(this)
                    }
                }
            }
            actions {
                // Each loaded ride is turned into a message on a background coroutine.
                bind(ActionWatcher(LoadedRide::class.java) { loadedRide ->
                    CoroutineScope(Dispatchers.Default).launch {
                        with(loadedRide.details) {
                            val productName = friendlyProductName(productId)
                            // The pickup street prefers the street of details.location and falls
                            // back to pickupLocation's street when location or its address is
                            // null.
                            val pickup = location?.address?.street ?: pickupLocation.address.street
                            val dropoff = dropoffLocation.address.street
                            val dropoffTimes = dropoffLocation.convert()
                            // The drop-off times are converted first and then formatted in the
                            // ride's timezone.
                            val formattedDropoffTime = formatDisplayTimesAction.execute(dropoffTimes, timezone)

                            // A null vehicle or note becomes an empty string, so the message
                            // always receives the same number of arguments.
                            val vehicleName = vehicle?.label ?: ""
                            val noteText = note?.text ?: ""
                            ErrorMessage.create(
                                MapPinType.RIDE_DETAILS,
                                productName,
                                pickup,
                                dropoff,
                                formattedDropoffTime,
                                vehicleName,
                                noteText
                            )
                        }.let { rideEvent ->
                            signaler.send(RideEvent.TripIconEvent(rideEvent))
                        }
                    }
                })
            }
        }
    }

    /**
     * Fetches every product and scans for a matching id. It returns an empty string when the fetch
     * yields no payload or no product matches. Because it suspends, it is called only inside the
     * launched coroutine.
     */
    private suspend fun friendlyProductName(productId: String): String {
        return getAllProductsAction.getAll().payloadOrNull()
            ?.firstOrNull { product -> product.id == productId }
            ?.title
            ?: ""
    }
}
