/*
 * Lays out a full-width row, 48dp high, with a title on the left and a switch on the right. The
 * caller holds the switch state: checked is shown as given and onCheckedChange must update it.
 */
package app.webview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.bodyTextStyle

@Composable
public fun NamedSwitch(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // weight(1f) gives the title all the width the switch does not use, so a long title cannot
        // push the switch out of the row.
        Text(
            modifier = Modifier
                .weight(1f),
            text = title,
            style = bodyTextStyle,
        )

        // Only the switch reacts to taps; the title and the rest of the row are not clickable.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}
