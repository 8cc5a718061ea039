package ride.creation.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.payment.selection.BookingContentModel
import app.payment.selection.BottomModel
import app.payment.selection.HeaderModel
import app.payment.selection.OfferedSolutionDetails
import bookingsheet.BookingSheetUiState
import ridecreation.R
import stoplist.StopItem
import text.ErrorMessage
import warnings.Warning

/**
 * The booking sheet as the first commit's [BookingContent] draws it: the offer's time (or the
 * series' dates) and vehicles, the sheet's notice, the payment method with the price and the book
 * button; below it the ride's stops, each opening its station.
 */
@Composable
fun BookingSheet(state: BookingSheetUiState) {
    Column(Modifier.fillMaxWidth()) {
        BookingContent(state.contentModel(), currentComposer, 0)
        state.stops.forEach { StopRows(it) }
    }
}

private fun BookingSheetUiState.contentModel(): BookingContentModel = BookingContentModel(
    header = when (val details = sheet.details) {
        is OfferedSolutionDetails.Single -> HeaderModel.Ride(details.time, details.duration, details.vehicles)
        is OfferedSolutionDetails.Multiple -> HeaderModel.RideSeries(details.title, details.vehicles, details.dates)
        OfferedSolutionDetails.Unknown -> HeaderModel.Empty
    },
    warnings = listOfNotNull(footer.infoText.takeIf { it != ErrorMessage.EMPTY }?.let(::Warning)),
    // The button shows while the ride can be booked; its header names the payment method and opens the methods to pick from.
    bottom = BottomModel(
        canBook = if (footer.buttonEnabled) true else null,
        title = footer.selectedMethod ?: ErrorMessage.fromResource(R.string.payment_title),
        subtitle = footer.summary.price,
        showInfo = true,
        onBookClick = footer.onConfirm,
        onInfoClick = footer.onDetails,
    ),
)

/** A hop's start and end; a stop that is a station opens it. */
@Composable
private fun StopRows(stop: StopItem) {
    listOf(Triple(stop.stopTime, stop.stopName, stop.stopId), Triple(stop.endStopTime, stop.endStopName, stop.endStopId))
        .forEach { (time, name, id) ->
            val modifier = if (id != null) Modifier.clickable { stop.onStationClick(id) } else Modifier
            Text("$time $name".trim(), modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp))
        }
}
