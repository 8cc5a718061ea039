/*
 * A map marker for a product area, placed at the centre of the area's bounding box.
 */
package app.booking

import com.google.android.gms.maps.model.LatLng
import extensions.center
import extensions.toLatLng
import geo.BoundingBox
import markers.MarkerItem

internal data class ProductMarker(
    val id: String,
    val name: String,
    val isSelected: Boolean,
    val areaBoundingBox: BoundingBox,
) : MarkerItem {

    /**
     * Derived on each call from areaBoundingBox.
     */
    override fun getPosition(): LatLng = areaBoundingBox.center.toLatLng()

    override fun getTitle(): String = name

    override fun getSnippet(): String? = null

    // Selected markers are drawn above the others
    override fun getZIndex(): Float = if (isSelected) 3.0f else 1.0f
}
