/*
 * Renders a discount-code entry screen: a text field, an error caption, a submit button and the
 * list of discounts, with results shown as snackbars. The input lives in local Compose state. Each
 * edit or clear sends CreditCardAction.DeclineRequest, while the keyboard's done action or the
 * button sends ResultRequest with the current text. The caller answers through state and the
 * messages flow. When a message's Boolean is true, the field is emptied and focus and keyboard are
 * dismissed before the snackbar appears.
 */
package app.ui.personaldiscount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import app.webview.LabeledOutlinedTextField
import app.webview.RoundedFilledButton
import kotlinx.coroutines.flow.collectLatest
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import promos.PersonalDiscountsState
import promos.PromoResources
import resources.StringResources
import text.ErrorMessage
import text.resolvedText
import java.util.Locale

@Composable
fun PersonalDiscountPromoContent(
    initialText: String?,
    state: PersonalDiscountsState,
    snackbarHostState: SnackbarHostState,
    messages: Flow<Pair<ErrorMessage, Boolean>>,
    onClick: (CreditCardAction) -> Unit,
) {
    // remember has no key, so initialText is read only on the first composition; a null starts the
    // field empty.
    var text by remember { mutableStateOf(initialText ?: "") }
    val context = LocalContext.current
    val focus = LocalFocusManager.current
    // The controller can be null, which is why hiding it below uses a safe call.
    val keyboard = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LabeledOutlinedTextField(
            text,
            ErrorMessage.fromResource(PromoResources.codeLabel),
            { text = it; onClick(CreditCardAction.DeclineRequest) },
            Modifier.padding(start = 16.dp, top = 48.dp, end = 16.dp).fillMaxWidth(),
            capitalization = KeyboardCapitalization.Characters,
            isError = state.codeError != null,
            // Shows the entered code in upper case without changing the stored text
            visualTransformation = VisualTransformation {
                // Locale.ROOT makes the casing independent of the device locale, so "i" maps to
                // "I" on every device.
                TransformedText(
                    AnnotatedString(it.text.uppercase(Locale.ROOT)),
                    OffsetMapping.Identity
                )
            },
            trailingIcon = {
                IconButton(onClick = { text = ""; onClick(CreditCardAction.DeclineRequest) }) {
                    Icon(Icons.Default.Clear, contentDescription = null)
                }
            },
            onDone = {
                if (text.isNotBlank()) {
                    onClick(CreditCardAction.ResultRequest(text))
                }
            }
        )
        // Copied to a local so the null check smart-casts it for resolvedText.
        val codeError = state.codeError
        if (codeError != null) {
            Text(
                resolvedText(codeError),
                Modifier.padding(start = 32.dp, top = 4.dp),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption,
            )
        }
        RoundedFilledButton(
            resolvedText(state.buttonText),
            Modifier.align(Alignment.CenterHorizontally).padding(top = 32.dp),
            enabled = text.isNotBlank()
        ) {
            onClick(CreditCardAction.ResultRequest(text))
        }
        PersonalDiscountList(
            state.discounts.toImmutableList(),
            Modifier.padding(top = 24.dp, bottom = 16.dp)
        )
    }

    // Shows each incoming message in the snackbar; a successful result also resets the input
    LaunchedEffect(Unit) {
        // With the key Unit, collection starts once and keeps the first messages flow given.
        // collectLatest cancels the handling of a pending message when a newer one arrives, which
        // also drops a snackbar still waiting to be shown.
        messages.collectLatest { result ->
            if (result.second) {
                text = ""
                focus.clearFocus()
                keyboard?.hide()
            }
            // This local shadows the text state, so from here on text is the resolved message
            // string; the reset above must stay before it.
            val text = result.first.resolve(context)
            val actionLabel = context.getString(StringResources.snackbarAction)
            // showSnackbar suspends until the snackbar is dismissed or its action is pressed.
            snackbarHostState.showSnackbar(text, actionLabel, SnackbarDuration.Long)
        }
    }
}
