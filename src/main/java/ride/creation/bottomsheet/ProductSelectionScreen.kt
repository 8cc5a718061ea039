/*
 * Draws a product selection sheet: a title row with an optional close button, the picked product's
 * name or a prompt, and a select button. The select button closes the sheet when the pick is
 * unchanged. It asks for confirmation in a dialog when the pick would replace an existing product,
 * and otherwise reports the new product id at once. Dialog visibility is local state kept across
 * recompositions.
 */
package ride.creation.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import common.R as CommonR
import components.ConfirmDialog
import app.webview.RoundedFilledButton
import ride.creation.R
import theme.appColors

// region Content

@Composable
fun ProductSelectionContent(
    state: ProductSelectionViewState,
    onConfirmClicked: (productId: String) -> Unit,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Held with remember so the dialog stays open across recompositions. Every way out of the
    // dialog resets it to false.
    var isDialogVisible by remember { mutableStateOf(false) }

    if (isDialogVisible) {
        // Confirming hides the dialog first, then reports the selected id. If no product is
        // selected at that point, nothing is reported.
        ConfirmDialog(
            title = stringResource(R.string.sure_to_update_product),
            confirmText = stringResource(CommonR.string.yes),
            dismissText = stringResource(CommonR.string.no),
            onDismissRequest = { isDialogVisible = false },
            onConfirm = {
                isDialogVisible = false
                state.selectedProduct?.id?.let(onConfirmClicked)
            },
            onDismissButton = { isDialogVisible = false }
        )
    }

    Column(
        modifier = modifier
            .background(appColors().surface)
            .padding(horizontal = 16.dp)
    ) {
        Row {
            Text(
                stringResource(R.string.product_selection_title),
                style = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold)
            )

            // The weighted spacer pushes the close button to the end of the row.
            Spacer(Modifier.weight(1f))

            // Closing is only offered when a product was already chosen before
            if (state.currentProduct != null) {
                IconButton(
                    onClick = onCloseClicked,
                    modifier = Modifier.size(25.dp)
                ) {
                    ProductSelectionComposables.`lambda-1`(currentComposer, 0)
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Falls back to a prompt in the muted color while nothing is selected.
        Text(
            state.selectedProduct?.name ?: stringResource(R.string.choose_an_option),
            style = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.Bold),
            color = if (state.selectedProduct != null) appColors().onSurface else appColors().onSurfaceVariant
        )

        Spacer(modifier = Modifier.height(32.dp))

        // Disabled until a product is selected. Because of this, the last branch below only runs
        // with no current product and a non-null selection.
        RoundedFilledButton(
            text = stringResource(R.string.campaign_action_select),
            enabled = state.hasSelectedProduct(),
            onClick = {
                when {
                    // Branch order matters. Selected A with current A closes the sheet. Selected B
                    // with current A opens the dialog. Selected B with no current product confirms
                    // B directly.
                    state.selectedProduct == state.currentProduct -> onCloseClicked()

                    state.currentProduct != null -> isDialogVisible = true

                    else -> state.selectedProduct?.id?.let(onConfirmClicked)
                }
            },
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        Spacer(Modifier.height(8.dp))
    }
}

// endregion Content
