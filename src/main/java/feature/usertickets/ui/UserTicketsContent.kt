/*
 * Draws the user tickets screen from a UserTicketsState, shows a spinner, an error with retry, or
 * the ticket rows, and always adds buy and close buttons below. Taps leave through two callbacks:
 * CreditCardAction values go to onCreditCardActionReceived, and UserTicketEvent values go to
 * performEvent. Error messages from clientEvents appear as snackbars on the host state passed in.
 */
package feature.usertickets.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow
import text.ErrorMessage
import text.resolveText
import userticketmodel.TicketItem
import userticketmodel.UserTicketsState

/** What the user asks for on the tickets screen. */
sealed class CreditCardAction {
    /** Go to the ticket shop. */
    data object DeclineRequest : CreditCardAction()

    /** Close the screen. */
    data object GrantRequest : CreditCardAction()

    /** Renew the ticket of voucher [value]. */
    data class SelectRequest(val value: String) : CreditCardAction()

    /**
     * Asks to load the tickets again; only the failed state's button sends it.
     */
    data object RetryRequest : CreditCardAction()

    /** Open the ticket [result]. */
    data class ResultRequest(val result: TicketItem) : CreditCardAction()
}

/**
 * Events that go to performEvent rather than to the action callback.
 */
sealed class UserTicketEvent {
    /**
     * Sent by the button under the loaded tickets, while the failed state's button sends
     * RetryRequest instead.
     */
    data object Reload : UserTicketEvent()
}

@Composable
fun showContent(
    viewState: UserTicketsState,
    snackbarHostState: SnackbarHostState,
    clientEvents: Flow<ErrorMessage>,
    onCreditCardActionReceived: (CreditCardAction) -> Unit,
    performEvent: (UserTicketEvent) -> Unit,
) {
    val context = LocalContext.current
    // Keyed on the flow, so collection restarts only when a different flow is passed. showSnackbar
    // suspends until the snackbar is dismissed, so messages are shown one after another rather
    // than replacing each other.
    LaunchedEffect(clientEvents) {
        clientEvents.collect { snackbarHostState.showSnackbar(it.resolve(context)) }
    }
    // The whole column scrolls, and the buy and close buttons follow the state's content, so they
    // are shown in every state, including loading and failure.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        when (viewState) {
            UserTicketsState.Loading -> CircularProgressIndicator()
            is UserTicketsState.Failed -> {
                Text(resolveText(viewState.message))
                TextButton(onClick = { onCreditCardActionReceived(CreditCardAction.RetryRequest) }) {
                    Text(stringResource(strings.R.string.retry))
                }
            }
            is UserTicketsState.Loaded -> {
                // Active tickets come first, then inactive ones, both drawn by the same row with
                // no heading between them.
                viewState.active.forEach { TicketRow(it, onCreditCardActionReceived) }
                viewState.inactive.forEach { TicketRow(it, onCreditCardActionReceived) }
                TextButton(onClick = { performEvent(UserTicketEvent.Reload) }) {
                    Text(stringResource(strings.R.string.retry))
                }
            }
        }
        TextButton(onClick = { onCreditCardActionReceived(CreditCardAction.DeclineRequest) }) {
            Text(stringResource(strings.R.string.buy_ticket))
        }
        TextButton(onClick = { onCreditCardActionReceived(CreditCardAction.GrantRequest) }) {
            Text(stringResource(strings.R.string.close))
        }
    }
}

@Composable
private fun TicketRow(ticket: TicketItem, onAction: (CreditCardAction) -> Unit) {
    // A tap anywhere on the row opens the whole ticket; the renew button inside handles its own
    // taps.
    Column(modifier = Modifier.fillMaxWidth().clickable { onAction(CreditCardAction.ResultRequest(ticket)) }.padding(vertical = 8.dp)) {
        Text(ticket.title, style = MaterialTheme.typography.subtitle1)
        Text(ticket.validity, style = MaterialTheme.typography.body2)
        // Only renewable tickets get a renew button, and it sends just the voucher id rather than
        // the ticket.
        if (ticket.renewable) {
            TextButton(onClick = { onAction(CreditCardAction.SelectRequest(ticket.voucherId)) }) {
                Text(stringResource(strings.R.string.renew_ticket))
            }
        }
    }
}
