/*
 * Draws a clickable outlined row with a location icon, the product name read from a flow, and a
 * small trailing pin icon, and the whole row invokes onClick.
 */
package ride.globalnotifications

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import H9.AppTheme
import common.CommonStrings
import J6.Icons
import kotlinx.coroutines.flow.Flow

@Composable
fun ProductSelectionButton(
    productNameFlow: Flow<String>,
    onClick: () -> Unit,
) {
    // The name is empty until the flow first emits, and each later emission recomposes the text.
    val productName by productNameFlow.collectAsState(initial = "")
    // clickable comes before border and padding, so the touch area spans the full 40dp row, and
    // padding applied after border keeps the content 16dp inside the outline.
    Row(
        modifier = Modifier
            .height(40.dp)
            .clickable(onClick = onClick)
            .border(
                width = 1.dp,
                color = AppTheme.colors.outline,
                shape = RoundedCornerShape(16.dp),
            )
            .padding(vertical = 0.dp, horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only this icon carries a description; the pin's null description leaves it out of
        // accessibility output.
        Icon(
            painter = painterResource(Icons.productSelection),
            contentDescription = stringResource(CommonStrings.common_location),
            modifier = Modifier.size(24.dp),
            tint = AppTheme.colors.onSurface,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Inside the Row, fillMaxWidth(0.8f) takes 80% of the width left after the first icon and
        // spacer, which leaves room for the pin; names longer than two lines are clipped.
        Text(
            text = productName,
            modifier = Modifier.fillMaxWidth(0.8f),
            color = AppTheme.colors.onSurface,
            maxLines = 2,
            style = MaterialTheme.typography.body1,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            painter = painterResource(Icons.bikePin),
            tint = AppTheme.colors.onSurface,
            modifier = Modifier.size(16.dp),
            contentDescription = null,
        )
    }
}
