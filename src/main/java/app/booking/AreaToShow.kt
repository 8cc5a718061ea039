/*
 * Holds the styling values for drawing an area together with the JSON object that describes it.
 */
package app.booking

import org.json.JSONObject

data class AreaToShow(val color: String, val opacity: Float, val strokeWeight: Int, val fillColor: String, val fillOpacity: Float, val zIndex: Int, val area: JSONObject)
