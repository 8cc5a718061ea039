package app.stops

import com.dormeria.lib.api.models.ApiOfferedSolution
import geo.GeoPoint
import text.ErrorMessage

/**
 * One hop of a ride's solution as its stop list shows it: where and when it starts and ends, its
 * length in minutes, its status line, icon and title, the station's line ids, and what a tap on a
 * station or on the shuttle does. Two rows are equal when they show the same; the taps don't count.
 */
data class StopItem(
    val originAddress: String,
    val originTime: String,
    val originPoint: GeoPoint,
    val originStationId: String?,
    val destinationAddress: String,
    val destinationTime: String,
    val destinationPoint: GeoPoint,
    val destinationStationId: String?,
    val minutes: Int,
    val type: ApiOfferedSolution.Hop.Type,
    val status: ErrorMessage,
    val iconRes: Int,
    val titleRes: Int,
    val stopIds: List<String>,
) {
    var onStationClicked: (String) -> Unit = {}
        private set
    var onShuttleClicked: () -> Unit = {}
        private set

    constructor(
        originAddress: String, originTime: String, originPoint: GeoPoint, originStationId: String?,
        destinationAddress: String, destinationTime: String, destinationPoint: GeoPoint, destinationStationId: String?,
        minutes: Int, type: ApiOfferedSolution.Hop.Type, status: ErrorMessage, iconRes: Int, titleRes: Int, stopIds: List<String>,
        onStationClicked: (String) -> Unit, onShuttleClicked: () -> Unit,
    ) : this(
        originAddress, originTime, originPoint, originStationId, destinationAddress, destinationTime, destinationPoint,
        destinationStationId, minutes, type, status, iconRes, titleRes, stopIds,
    ) {
        this.onStationClicked = onStationClicked
        this.onShuttleClicked = onShuttleClicked
    }
}
