package passengermodel

import com.dormeria.lib.api.models.ApiOption
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiZalnoTroRequest

object PassengerMapping {

    /** The slugs of the passenger types; with [bookableOnly] only those a passenger can book. */
    fun passengerTypes(types: List<ApiProduct.PassengerType>, bookableOnly: Boolean): List<String> =
        types.filter { !bookableOnly || it.bookable }.map { it.slug }

    /** The passengers of a ride; with [bookableOnly] those of types the product no longer books are left out. */
    fun passengers(passengers: List<ApiRideResponse.ZalnoTro>, product: ApiProduct, bookableOnly: Boolean): List<Passenger> {
        val types = passengerTypes(product.passengerTypes, bookableOnly)
        return passengers.filter { it.type in types }.map { passenger ->
            val name = listOfNotNull(passenger.firstName, passenger.lastName).joinToString(" ").ifEmpty { null }
            // The options booked for the passenger, then the flags the ride states on their own.
            val options = (passenger.options + listOfNotNull(
                passenger.bahnCard?.let { ApiOption("bahncard", it) },
                passenger.publicTransportTicket?.let { ApiOption("public_transport_ticket", it) },
                passenger.walker?.let { ApiOption("walker", it) },
                passenger.wheelchair?.let { ApiOption("wheelchair", it) },
            )).distinctBy { it.slug }
            Passenger(name, passenger.type, options)
        }
    }

    /** A passenger as the server takes it. */
    fun toRequest(passenger: Passenger): ApiZalnoTroRequest {
        val names = passenger.name?.split(" ", limit = 2)
        return ApiZalnoTroRequest(passenger.type, passenger.options, names?.getOrNull(0), names?.getOrNull(1))
    }
}
