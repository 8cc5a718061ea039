/*
 * Pairs an area id with its area kept as raw JSON.
 */
package app.booking

import org.json.JSONObject

internal data class SelectedProductArea(
    val id: String,
    val area: JSONObject,
)
