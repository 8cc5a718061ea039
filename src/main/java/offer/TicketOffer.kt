/*
 * Lays out one offer as a Compose Material card whose whole surface is clickable; the row keeps
 * icon and price at their natural widths while the text column between them takes the rest, so
 * long names wrap instead of pushing the price off the card.
 */
package offer

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import text.ErrorMessage
import text.asString

/**
 * A tappable offer card: icon, [name] over [description] and [paymentInfo], and [price]. A
 * [selected] or [highlighted] offer gets a border in the theme's primary color.
 */
@Composable
fun TicketOffer(
    price: String,
    name: String,
    description: String?,
    paymentInfo: ErrorMessage?,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    highlighted: Boolean = false,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
) = Card(
    modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
    border = if (selected || highlighted) BorderStroke(2.dp, MaterialTheme.colors.primary) else null,
) {
    // Vertical centering keeps the icon and price level with the middle of a text column that
    // grows by up to two optional lines.
    Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null content description marks the icon as decorative; the texts carry the meaning.
        Icon(painterResource(iconRes), contentDescription = null)
        Column(Modifier.weight(1f)) {
            Text(name, style = MaterialTheme.typography.subtitle1)
            // A null description or paymentInfo drops its line entirely rather than leaving an
            // empty gap.
            description?.let { Text(it, style = MaterialTheme.typography.body2) }
            paymentInfo?.let { Text(it.asString(), style = MaterialTheme.typography.caption) }
        }
        Text(price, style = MaterialTheme.typography.subtitle1)
    }
}
