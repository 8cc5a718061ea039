package ride.creation.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.payment.selection.OfferedSolutionDetails
import bookingsheet.BookingFooterState
import bookingsheet.BookingSheetUiState
import text.asString

/** The booking sheet: the offer's time and vehicles, its stops, then payment, price and the book button. */
@Composable
fun BookingSheet(state: BookingSheetUiState) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        when (val details = state.sheet.details) {
            is OfferedSolutionDetails.Single -> {
                Text(details.time.asString(), style = MaterialTheme.typography.h6)
                Text(details.duration.asString())
                Text(details.vehicles.asString())
            }
            is OfferedSolutionDetails.Multiple -> {
                Text(details.title.asString(), style = MaterialTheme.typography.h6)
                Text(details.dates)
                Text(details.vehicles.asString())
            }
            OfferedSolutionDetails.Unknown -> Unit
        }
        state.stops.forEach { Text("${it.stopTime} ${it.stopName}", Modifier.padding(top = 4.dp)) }
        BookingFooter(state.footer)
    }
}

@Composable
private fun BookingFooter(footer: BookingFooterState) {
    Row(Modifier.fillMaxWidth().padding(top = 16.dp).clickable(onClick = footer.onDetails)) {
        Text(footer.selectedMethod?.asString().orEmpty(), Modifier.weight(1f))
        footer.summary.price?.let { Text(it.asString()) }
    }
    // The info text (and the method's icon address, where there is one) opens the info.
    val info = listOfNotNull(footer.infoText.asString().takeIf { it.isNotEmpty() }, footer.iconUri)
    if (info.isNotEmpty()) TextButton(onClick = footer.onInfo) { Text(info.joinToString(" ")) }
    Button(onClick = footer.onConfirm, enabled = footer.buttonEnabled, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Text(footer.buttonText.asString())
    }
}
