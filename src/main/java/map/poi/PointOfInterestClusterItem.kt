/*
 * Adapts one transit point of interest to the maps utility library's ClusterItem, so clustering
 * code can read its map position, title, snippet and stacking order. Position is converted from
 * the stored GeoPoint on each call. Equality and hashing use all five constructor values, so two
 * items with the same id but a different address or type count as different items.
 */
package map.poi

import com.google.maps.android.clustering.ClusterItem
import com.google.android.gms.maps.model.LatLng
import geo.GeoPoint
import maps.toLatLng
import places.TransitPlace

class PointOfInterestClusterItem(
    val pointOfInterestId: String,
    private val point: GeoPoint,
    private val locationName: String,
    private val formattedStreet: String,
    val type: TransitPlace.PlaceType,
) : ClusterItem {

    override fun getPosition(): LatLng {
        return point.toLatLng()
    }

    override fun getTitle(): String {
        return locationName
    }

    override fun getSnippet(): String {
        return formattedStreet
    }

    /**
     * The stacking order is the enum ordinal, so reordering PlaceType changes which markers draw
     * on top; for example, ordinal 3 gives 3.0f and draws above ordinal 0.
     */
    override fun getZIndex(): Float {
        return type.ordinal.toFloat()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointOfInterestClusterItem) return false

        if (pointOfInterestId != other.pointOfInterestId) return false
        if (point != other.point) return false
        if (locationName != other.locationName) return false
        if (formattedStreet != other.formattedStreet) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals with the usual multiplier 31, so equal
     * items hash alike; a field added to one method must be added to the other.
     */
    override fun hashCode(): Int {
        var result = pointOfInterestId.hashCode()
        result = 31 * result + point.hashCode()
        result = 31 * result + locationName.hashCode()
        result = 31 * result + formattedStreet.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "PointOfInterestClusterItem(pointOfInterestId=$pointOfInterestId, point=$point, locationName=$locationName, formattedStreet=$formattedStreet, type=$type)"
    }
}
