/*
 * Shows the empty state of the message center: a large placeholder mail icon above a centred line
 * of text, both centred horizontally. Callers size and place it through modifier, which is applied
 * only to the outer Column.
 */
package app.messagecenter.ui

import app.messagecenter.MessageCenterStrings
import theme.appColors
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun NoMessagesContent(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Pushes the icon down by a fifth of the height available to the Column when that height
        // is bounded; with 1000 px available the gap is 200 px.
        Spacer(modifier = Modifier.fillMaxHeight(0.2f))
        // The icon is decorative, so its contentDescription is null and it gets no accessibility
        // label.
        Icon(
            imageVector = Icons.Default.Email,
            contentDescription = null,
            modifier = Modifier.size(90.dp),
            tint = appColors().placeholderIcon
        )
        Spacer(modifier = Modifier.height(48.dp))
        Text(
            text = stringResource(MessageCenterStrings.no_messages),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
