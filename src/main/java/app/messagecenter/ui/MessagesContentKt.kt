/*
 * Lays out every message in the state in one vertically scrolling Column, so all items are
 * composed at once rather than lazily, and passes the event and click callbacks to each list item
 * unchanged.
 */
package app.messagecenter.ui

import app.messagecenter.BaseViewModel
import app.messagecenter.MessageCenterState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MessagesContent(
    onEvent: (MessageCenterIEvent) -> Unit,
    state: MessageCenterState,
    onClickMessage: (BaseViewModel) -> Unit,
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
    ) {
        // No divider above the first visible message
        val firstVisibleIndex = state.messages.indexOfFirst { it.isVisible }
        // If no message is visible, indexOfFirst returns -1 and every item gets a divider; with
        // [hidden, visible, visible] the index is 1, so only item 1 goes without one.
        state.messages.forEachIndexed { index, message ->
            messageCenterListItem(
                item = message,
                showDivider = index != firstVisibleIndex,
                onEvent = onEvent,
                onSelect = onClickMessage
            )
        }
    }
}
