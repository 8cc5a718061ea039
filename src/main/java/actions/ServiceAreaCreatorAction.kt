package actions

import app.booking.actions.GeoJsonConverter
import com.dormeria.lib.api.models.ApiArea
import org.json.JSONObject

/** Makes the GeoJSON a service area is drawn from; an inverted area is drawn as the world around it. */
class ServiceAreaCreatorAction(private val converter: GeoJsonConverter) {
    fun create(area: ApiArea, invert: Boolean): JSONObject = converter.toGeoJson(area, invert)
}
