/*
 * Draws a full-width row holding a radio button, a title and a value. Both the row and the radio
 * button run the same onClick.
 */
package ui.listitem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A selectable row: a radio button, [title], and [value] at its end; [accessibilityLabel] names the click. */
@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    title: String,
    selected: Boolean,
    value: String,
    accessibilityLabel: String,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the touch area includes the 8 dp border.
    // accessibilityLabel is the click action that is read out.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClickLabel = accessibilityLabel, onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        // weight(1f) takes up the spare width, which pushes value to the row's end.
        Text(text = title, modifier = Modifier.weight(1f).padding(horizontal = 8.dp))
        Text(text = value)
    }
}
