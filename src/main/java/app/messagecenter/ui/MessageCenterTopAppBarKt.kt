/*
 * Picks the message-center top bar from how many messages are selected: zero (or less) gives a
 * plain titled bar, and any positive count gives a selection bar with select-all and delete
 * actions. MessageCenterTopAppBar holds no state and only routes the caller's callbacks into the
 * variant it renders. The selection bar keeps one local flag that opens a delete confirmation
 * dialog, and only that dialog's confirm button calls the delete callback.
 */
package app.messagecenter.ui

import app.icons.Drawables
import theme.appColors
import app.webview.pluralResource
import app.webview.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.messagecenter.StateMapper
import app.webview.AlertDialog
import resources.StringResources

/**
 * Back presses go to onNavigateToHomeOrBack, and the Edit action is composed only when
 * showBackButton is true.
 */
@Composable
private fun DefaultTopAppBar(
    showBackButton: Boolean,
    onNavigateToHome: () -> Unit,
    onNavigateToHomeOrBack: () -> Unit
    ) {
    TopAppBar(
        title = stringResource(StringResources.message_center_title),
        actions = {
            if (showBackButton) {
                IconButton(onClick = onNavigateToHome) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = null
                    )
                }
            }
        },
        onBack = onNavigateToHomeOrBack
    )
}
@Composable
fun MessageCenterTopAppBar(
    onClickBackButton: () -> Unit,
    onClickCloseSelectionButton: () -> Unit,
    onClickSelectAllButton: () -> Unit,
    onClickDeleteSelectedButton: () -> Unit,
    showNotificationsList: Boolean,
    selectedMessagesCount: Int
) {
    if (selectedMessagesCount > 0) {
        SelectionTopAppBar(
            count = selectedMessagesCount,
            onCloseSelection = onClickCloseSelectionButton,
            onSelectAll = onClickSelectAllButton,
            onDeleteSelected = onClickDeleteSelectedButton,
        )
    } else {
        // The Edit action of this bar runs onClickSelectAllButton and is shown only while
        // showNotificationsList is true.
        DefaultTopAppBar(
            showBackButton = showNotificationsList,
            onNavigateToHome = onClickSelectAllButton,
            onNavigateToHomeOrBack = onClickBackButton
        )
    }
}

@Composable
private fun SelectionTopAppBar(
    count: Int,
    onCloseSelection: () -> Unit,
    onSelectAll: () -> Unit,
    onDeleteSelected: () -> Unit,
) {
    // Kept with remember, so the flag survives recomposition but resets when this bar leaves the
    // composition, for example when the count drops to zero.
    var showDialog by remember { mutableStateOf(false) }
    if (showDialog) {
        val title = pluralResource(StateMapper.delete_messages, count)
        // count both picks the plural form and fills the format argument, so 2 gives the plural
        // wording with 2 filled in, while the title above uses count only to pick the form.
        val text = pluralResource(StateMapper.delete_messages_confirmation, count, arrayOf(count))
        val cancel = stringResource(StringResources.cancel)
        val delete = stringResource(StringResources.delete)
        AlertDialog(
            onDismissButtonClick = {
                showDialog = false
            },
            dismissButtonText = cancel,
            onConfirmButtonClick = {
                showDialog = false
                onDeleteSelected()
            },
            confirmButtonText = delete,
            onDismissRequest = {
                showDialog = false
            },
            title = title,
            text = text
        )
    }

    TopAppBar(
        title = pluralResource(StateMapper.selected_messages, count, arrayOf(count)),
        navigationIcon = Drawables.ic_close,
        navigationIconContentDescription = StringResources.close,
        actions = {
            IconButton(onClick = onSelectAll) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null
                )
            }
            IconButton(onClick = { showDialog = true }) {
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = pluralResource(StateMapper.delete_messages, count),
                    tint = appColors().topAppBarIcon
                )
            }
        },
        onBack = onCloseSelection
    )
}
