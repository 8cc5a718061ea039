/*
 * Renders a credits purchase screen from three RxJava streams on the view model: a scrollable list
 * of offers, and a payment button that appears only while a price is present. Tapping an offer or
 * the button logs an analytics event, then passes a CreditsViewAction to onViewClicked, so the
 * caller handles selection and payment. Two effects, started once when the screen enters
 * composition, turn the messages and errors flows into indefinite snackbars on the shared
 * SnackbarHostState.
 */
package credits

import analytics.AnalyticsFacade
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import app.flow.util.collectLatestTransform
import app.log.Logger
import app.webview.RoundedFilledButton
import events.ItemSelectedEvent
import events.PaymentOptionSelectedEvent
import kotlinx.coroutines.flow.Flow
import text.ErrorMessage
import text.resolveText
import ui.listitem.ListItem
import java.util.Optional

@Composable
fun CreditsContent(
    viewModel: CreditsViewModel,
    snackbarHostState: SnackbarHostState,
    messages: Flow<ErrorMessage>,
    errors: Flow<ErrorMessage>,
    onViewClicked: (CreditsViewAction) -> Unit,
    onCreditsChanged: () -> Unit
) {
    // Until the first emissions arrive, the initial values leave the list empty, the button hidden
    // and loading off.
    val offers by viewModel.offers.subscribeAsState(initial = emptyList())
    val priceState by viewModel.price.subscribeAsState(initial = Optional.empty())
    val resultVisible by viewModel.resultVisible.subscribeAsState(initial = false)
    // Captured because the semantics block and the effects are not composable scopes, so they
    // resolve text through this Context.
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            for (item in offers) {
                ListItem(
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .clearAndSetSemantics {
                            // clearAndSetSemantics replaces the row's own child semantics with one
                            // label: valueText and youPayText joined by a space. For a selected
                            // row, that joined text is passed as the argument of the selected
                            // description format string.
                            contentDescription = if (item.selected) {
                                with(context) {
                                    getString(
                                        R.string.selected_accessibility_description,
                                        "${item.valueText.resolve(this)} ${item.youPayText.resolve(this)}"
                                    )
                                }
                            } else {
                                with(context) {
                                    "${item.valueText.resolve(this)} ${item.youPayText.resolve(this)}"
                                }
                            }
                        },
                    title = item.valueText.resolveText(),
                    selected = item.selected,
                    value = item.youPayText.resolveText(),
                    accessibilityLabel = stringResource(R.string.select_accessibility_label),
                    onClick = {
                        AnalyticsFacade.logEvent(ItemSelectedEvent)
                        onViewClicked(CreditsViewAction.ItemClicked(item))
                    }
                )
            }
        }
        // The weighted Spacer fills the Column's leftover height, which pushes the button to the
        // bottom below the offer list.
        if (priceState.isPresent) {
            Spacer(
                modifier = Modifier.weight(1f, fill = true)
            )
            // Shows a loading state while resultVisible is true; the click handler itself does not
            // check that flag.
            RoundedFilledButton(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .align(alignment = Alignment.CenterHorizontally),
                text = priceState.get().resolveText(),
                isLoading = resultVisible,
                onClick = {
                    AnalyticsFacade.logEvent(PaymentOptionSelectedEvent)
                    onViewClicked(CreditsViewAction.PaymentOptionsClicked)
                }
            )
        }

        // Each message refreshes the credits before it is shown
        LaunchedEffect(Unit) {
            // Keyed on Unit, this effect is not restarted if a different flow is passed in later;
            // it is cancelled when the composable leaves composition. With Indefinite duration,
            // showSnackbar suspends until the snackbar is dismissed or its action is pressed.
            messages.collectLatestTransform { message ->
                onCreditsChanged()
                snackbarHostState.showSnackbar(
                    message = message.resolve(context),
                    actionLabel = context.getString(common.R.string.dismissAction),
                    duration = SnackbarDuration.Indefinite
                )
            }
        }

        LaunchedEffect(Unit) {
            // Unlike messages, errors do not call onCreditsChanged; they are logged at debug
            // level, then shown the same way. Both effects share one host, which shows one
            // snackbar at a time, so a later snackbar waits until the current one is dismissed.
            errors.collectLatestTransform { message ->
                Logger.debug(this) {
                    "CreditsKnot: $message"
                }
                snackbarHostState.showSnackbar(
                    message = message.resolve(context),
                    actionLabel = context.getString(common.R.string.dismissAction),
                    duration = SnackbarDuration.Indefinite
                )
            }
        }
    }
}
