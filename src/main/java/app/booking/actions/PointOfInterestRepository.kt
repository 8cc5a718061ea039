/*
 * Loads the venue points of interest for the currently selected product. clean() reads the
 * selected product once, returns an empty list if that read fails or if the product's l().g()
 * check fails, and otherwise asks the API for venues. It maps the venues and keeps only those
 * whose productId matches the product. Each handled API failure is logged and also becomes an
 * empty list.
 */
package app.booking.actions

import com.dormeria.lib.api.models.g
import com.dormeria.lib.api.models.l
import places.TransitPlace
import product.GetSelectedProductAction
import app.log.logError
import app.log.logWarning
import result.Result as Result2
import kotlinx.coroutines.flow.first
import passenger.api.IokiService
import passenger.api.handleOrDefault
import passenger.api.logApiError

class PointOfInterestRepository(
    private val iokiService: IokiService,
    private val getSelectedProductAction: GetSelectedProductAction
) : Cleaner<TransitPlace> {

    override suspend fun clean(): List<TransitPlace> {
        // first() suspends until the flow's first emission and then stops collecting. The return
        // inside let is a non-local return, so a Failure exits clean() directly.
        val product = getSelectedProductAction.execute().first().let {
            when (it) {
                is Result2.Success -> it.value
                is Result2.Failure -> {
                    logWarning { "Can' get selected product.. Return empty list for POIs" }
                    return emptyList()
                }
            }
        }

        // When this check fails, no venue request is sent.
        if (!product.l().g()) {
            return emptyList()
        }

        // Each non-success branch, and the trailing default lambda, falls back to an empty list,
        // so callers can't tell a failed load from a product with no venues.
        return iokiService.getVenues().handleOrDefault(
            success = { apiVenues ->
                apiVenues.map { apiVenue ->
                    VenueMapper.toVenue(apiVenue)
                }
            },
            failure = { error ->
                logApiError(error, PoiLoadErrorMessage)
                emptyList()
            },
            invalid = { cause ->
                logWarning(cause.throwable)
                emptyList()
            },
            unknown = { exception ->
                logError(exception.throwable)
                emptyList()
            }
        ) { emptyList() }.filter { it.productId == product.id }
    }

    private object PoiLoadErrorMessage : Function0<String> {
        override fun invoke() = "Error on loading PointOfInterests"
    }
}
