/*
 * Connects the SelvaTec account form to its store and draws it. The view model turns screen calls
 * into AccountChange values for the store. It exposes the store's Rx state as a flow and derives
 * from it the payment input to open once a LoadingState appears. Error messages come from a
 * separate AccountStore event stream. The composable draws either form state, enables its inputs
 * only when the state is editable, and reports each edit as a FieldUpdate. The date picker is left
 * to the caller.
 */
package app.selvatec.account

import FlowDsl.Store
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.webview.DropdownMenu
import app.webview.LabeledOutlinedTextField
import app.selvatec.account.FieldUpdate.FieldKeyUpdate.FieldKey
import com.dormeria.R
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import payment.PaymentInput
import store.AccountStore
import text.ErrorMessage
import java.util.Optional

/** Where the screen goes once the account exists. */
typealias SelvaTecRedirection = PaymentMethod

/** The SelvaTec account screen's view model: the account store, its messages and where it leads. */
class RatingCriteriaAction(
    private val store: Store<AccountState, AccountChange>,
    private val accountStore: AccountStore,
) : ViewModel() {

    /**
     * Each collector gets its own subscription to the store's state.
     */
    fun state(): Flow<AccountState> = store.state.asFlow()

    /**
     * Sends the opening change that loads the form's data.
     */
    fun load() = store.change.accept(AccountChange.StateChange)

    fun update(update: FieldUpdate) = store.change.accept(AccountChange.PaymentChange(update))

    fun onContinueClicked() = store.change.accept(AccountChange.PaymentMethodChange)

    /**
     * Only AccountMessageEvent values from the account store's events reach the screen, reduced to
     * their messages; other events are dropped.
     */
    fun errors(): Flow<ErrorMessage> = accountStore.events().ofType(AccountMessageEvent::class.java).map { it.message }.asFlow()

    /** Once the account is created: the payment input to open next, empty to go back. */
    fun paymentInput(): Flow<Optional<PaymentInput>> =
        state().filterIsInstance<AccountState.LoadingState>().map { Optional.ofNullable(it.input) }

    /**
     * Disposes the store when the view model is cleared.
     */
    override fun onCleared() = store.dispose()
}

/** The form can be sent once every field the request needs is filled in. */
fun AccountState.isContinueEnabled(): Boolean = this is AccountState.EditableState &&
    salutation != null && birthDate != null &&
    listOf(firstName, lastName, email, street, zipCode, city, country.code).all { it.isNotBlank() }

/** The account form; fields are editable once the user's data is loaded. */
@Composable
fun ManageSelvaTecAccountScreen(state: AccountState, onDateClicked: () -> Unit, onFieldUpdate: (FieldUpdate) -> Unit) {
    // Idle and loading states draw nothing; a review is converted so that both form states share
    // one drawing path.
    val form = (state as? AccountState.StateBase)?.fields() ?: return
    // A review shows the same values, but every input is disabled.
    val editable = state is AccountState.EditableState
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // With no salutation chosen, the dropdown shows the placeholder string.
        DropdownMenu(
            currentValue = form.salutation?.displayString?.resolve(context) ?: context.getString(R.string.selvatec_salutation),
            menuItems = form.salutations.toImmutableList(),
            menuItemText = { it.displayString.resolve(context) },
            onMenuItemClicked = { onFieldUpdate(FieldUpdate.ZoneUpdate(it)) },
            enabled = editable,
        )
        // Each edit sends its key with the input's whole new text, not the change alone.
        FieldKey.entries.forEach { key ->
            val (value, label) = when (key) {
                FieldKey.FirstName -> form.firstName to R.string.first_name
                FieldKey.LastName -> form.lastName to R.string.last_name
                FieldKey.Email -> form.email to R.string.selvatec_email
                FieldKey.Street -> form.street to R.string.selvatec_street
                FieldKey.City -> form.city to R.string.selvatec_city
                FieldKey.ZipCode -> form.zipCode to R.string.selvatec_zip_code
            }
            // The label goes through ErrorMessage so it resolves from a string resource.
            LabeledOutlinedTextField(
                value = value,
                label = ErrorMessage.fromResource(label),
                onValueChange = { onFieldUpdate(FieldUpdate.FieldKeyUpdate(key, it)) },
                modifier = Modifier.fillMaxWidth(),
                enabled = editable,
            )
        }
        // A picked country is sent as TextUpdate; for the blank form's country the shown name is
        // empty.
        DropdownMenu(
            currentValue = form.country.displayCountry,
            menuItems = form.countries.toImmutableList(),
            menuItemText = { it.displayCountry },
            onMenuItemClicked = { onFieldUpdate(FieldUpdate.TextUpdate(it)) },
            enabled = editable,
        )
        // The click is handed to the caller; this composable never sends a DateUpdate. A blank
        // date text shows the placeholder.
        OutlinedButton(onClick = onDateClicked, enabled = editable, modifier = Modifier.fillMaxWidth()) {
            Text(text = form.birthDateText.ifBlank { context.getString(R.string.selvatec_birth_date) })
        }
    }
}

/**
 * The EditableState constructor is positional, so adding or reordering a field in either class
 * must be matched here.
 */
private fun AccountState.StateBase.fields(): AccountState.EditableState = when (this) {
    is AccountState.EditableState -> this
    is AccountState.ReviewState ->
        AccountState.EditableState(firstName, lastName, email, phoneNumber, birthDate, birthDateText, country, countries, salutations, salutation, street, zipCode, city)
}
