/*
 * Lays out the ride's stops as a full-width list. Each ItineraryItem becomes a row whose left
 * column takes the spare width and stacks the resolved label over the stop name. The formatted
 * time sits at the right of the row when it is known.
 */
package app.itinerary

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import text.TextResource
import text.resolveText
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** A stop of the ride: what it is ([label]), where ([name]) and when, where known. */
data class ItineraryItem(val label: TextResource, val name: String, val time: Instant?)

/** The ride's stops, one row each. */
@Composable
fun ItineraryList(items: ImmutableList<ItineraryItem>) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        items.forEach { item ->
            Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                Column(Modifier.weight(1f)) {
                    Text(resolveText(item.label), style = MaterialTheme.typography.labelMedium)
                    Text(item.name, style = MaterialTheme.typography.bodyLarge)
                }
                // The instant is shown in the device's default zone, in 24-hour, zero-padded form.
                // For example, 13:05 UTC shows as 14:05 in a zone one hour ahead. A null time
                // leaves the right side of the row empty.
                item.time?.let { Text(TIME.format(it.atZone(ZoneId.systemDefault())), style = MaterialTheme.typography.bodyLarge) }
            }
        }
    }
}

private val TIME = DateTimeFormatter.ofPattern("HH:mm")
