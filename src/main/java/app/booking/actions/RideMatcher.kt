/*
 * Reads the selected product once and keeps going only when its map shows stations. It then loads
 * that product's stations and turns each into a STATION TransitPlace tagged with the product id.
 * Every failure path gives an empty list; only a failed station load is logged.
 */
package app.booking.actions

import app.log.logWarning
import com.dormeria.lib.api.models.ApiStationResponse
import geo.GeoPoint
import kotlinx.coroutines.flow.first
import passenger.api.ApiResult
import passenger.api.IokiService
import places.TransitPlace
import product.GetSelectedProductAction
import result.Result

/**
 * The stations of the selected product that its map shows (display_stations_on_map); none when
 * the product shows none or can't be loaded.
 */
class RideMatcher(
    private val getSelectedProductAction: GetSelectedProductAction,
    private val iokiService: IokiService,
) : Syncer {

    override suspend fun sync(): List<TransitPlace> {
        // Only the first value of the selected-product flow is used, so a later change of product
        // does not trigger this again. If the product fails to load, the result is empty and
        // nothing is logged.
        val product = when (val result = getSelectedProductAction.execute().first()) {
            is Result.Success -> result.value
            is Result.Failure -> return emptyList()
        }
        if (!product.displayStationsOnMap) return emptyList()
        return when (val stations = iokiService.getStations(product.id)) {
            is ApiResult.Success -> stations.value.map { it.toPlace(product.id) }
            is ApiResult.Failure -> {
                // The whole failed ApiResult is written into the warning.
                logWarning { "Can't load the stations of product ${product.id}: $stations" }
                emptyList()
            }
        }
    }

    /**
     * A missing postal code, street or street number becomes an empty string. The country code is
     * always null and the district always empty.
     */
    private fun ApiStationResponse.toPlace(productId: String) = TransitPlace(
        id = id,
        address = TransitPlace.Details(
            city = city,
            countryCode = null,
            country = country,
            county = county,
            postalCode = postalCode.orEmpty(),
            street = streetName.orEmpty(),
            streetNumber = streetNumber.orEmpty(),
            district = "",
        ),
        location = GeoPoint(lat, lng),
        name = locationName,
        type = TransitPlace.PlaceType.STATION,
        productId = productId,
    )
}
