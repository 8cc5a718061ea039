package app.messagecenter.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.messagecenter.BaseViewModel
import app.messagecenter.PersonalDiscountSource

/** Every message the state holds is shown; deleted ones have left the state. */
val BaseViewModel.isVisible: Boolean get() = true

/** What the user does in the message center's list. */
typealias MessageCenterIEvent = PersonalDiscountSource

/**
 * One message: a tap opens it through [onSelect], a long press selects or deselects it. A divider
 * above it when [showDivider].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun messageCenterListItem(
    item: BaseViewModel,
    showDivider: Boolean,
    onEvent: (MessageCenterIEvent) -> Unit,
    onSelect: (BaseViewModel) -> Unit,
) {
    if (showDivider) HorizontalDivider()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (item.isSelected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface)
            .combinedClickable(
                onClick = { onSelect(item) },
                onLongClick = {
                    onEvent(if (item.isSelected) PersonalDiscountSource.Deselect(item.id) else PersonalDiscountSource.Select(item.id))
                },
            )
            .padding(16.dp)
    ) {
        Text(text = item.date.toString(), style = MaterialTheme.typography.labelSmall)
        Text(text = item.title, style = MaterialTheme.typography.titleMedium)
        Text(text = item.body, style = MaterialTheme.typography.bodyMedium, maxLines = 2)
    }
}
