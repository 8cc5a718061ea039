/*
 * Hosts a Compose account-editing screen that forwards field edits and picked dates to the view
 * model and reacts to its error and payment-input flows. The screen state is collected with the
 * fragment lifecycle, and the same state object feeds both the screen body and the top bar. The
 * view model is built lazily from `redirection`, so that field must be set first. Once the view
 * exists, the observers are registered and then `load()` is called. Errors show a dialog, while
 * the payment-input flow either opens payment input or navigates back.
 */
package app.selvatec.account

import androidx.compose.ui.res.stringResource
import app.ui.scaffold.createScaffoldComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import E9.ScreenWithTopBar
import E9.TextButton
import Ea.getNavigator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import H9.ButtonDefaults
import optional.component1
import Mb.DrawerViewState
import observers.FlowObserver
import Q.State
import T9.SupportEmailProperty
import q7.BaseViewModel
import q7.SelvaTecStrings
import resources.StringResources
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ManageSelvaTecAccountFragment : Fragment() {
    /**
     * Must be assigned before `viewModel` is first touched, because the lazy initializer reads it
     * when building the factory.
     */
    internal var redirection: SelvaTecRedirection by SupportEmailProperty()
    /**
     * Remembers the last picked day so each reopened picker starts on it rather than on the
     * initial selection.
     */
    private var selectedMillis = DrawerViewState.initialSelectionMillis()
    /**
     * Created on first access, from either the compose lambdas or `onViewCreated`, with
     * `BaseViewModel(redirection)` acting as the factory, and scoped to this fragment's view model
     * store.
     */
    private val viewModel: RatingCriteriaAction by lazy {
        ViewModelProvider(this, BaseViewModel(redirection)).get(RatingCriteriaAction::class.java)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Until the view model emits, the collected state is `AccountState.IdleState`, which also
        // keeps the top bar's scaffold flag true.
        return createScaffoldComposeView(
            screenProvider = {
                val state: State<AccountState> = viewModel.state().collectAsStateWithLifecycle(AccountState.IdleState)
                state
            },
            bottomSheetContent = { state, _ ->
                ManageSelvaTecAccountScreen(
                    state = state.value,
                    onDateClicked = { showDatePicker { viewModel.update(FieldUpdate.DateUpdate(it)) } },
                    onFieldUpdate = { viewModel.update(it) },
                )
            },
            topBar = { state ->
                ScreenWithTopBar(
                    title = stringResource(SelvaTecStrings.manageAccountTitle),
                    scaffoldState = state.value is AccountState.ReviewState || state.value is AccountState.IdleState,
                    trailingContent = {
                        TextButton(
                            buttonText = stringResource(StringResources.continueLabel).uppercase(Locale.ROOT),
                            enabled = state.value.isContinueEnabled(),
                            colors = ButtonDefaults.colors(),
                            onClick = viewModel::onContinueClicked,
                        )
                    },
                    onBackClicked = getNavigator(this)::navigateBack,
                )
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel(viewModel)
        viewModel.load()
    }

    private fun observeViewModel(viewModel: RatingCriteriaAction) {
        FlowObserver.observe(this, viewModel.errors()) {
            // Skips the dialog when the fragment is no longer attached to a context.
            val context = context ?: return@observe
            MaterialAlertDialogBuilder(context)
                .setMessage(it.message(context))
                .setPositiveButton(StringResources.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
        // An empty Optional means there is nothing further to enter, so the screen is left.
        FlowObserver.observeOptional(this, viewModel.paymentInput()) { (input) ->
            if (input != null) {
                getNavigator(this).navigateToPaymentInput(input)
            } else {
                getNavigator(this).navigateBack()
            }
        }
    }

    /**
     * Reopens the picker at `selectedMillis` and stores the new pick before converting it.
     */
    private fun showDatePicker(onDateSelected: (LocalDate) -> Unit) {
        DrawerViewState.showDatePickerDialog(
            parentFragmentManager,
            resources.getString(SelvaTecStrings.datePickerTitle),
            selectedMillis,
            { millis ->
                selectedMillis = millis
                // The picker reports the selected day as UTC midnight.
                val localDate =
                    Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                // Converting in UTC keeps the picked day unchanged by the device zone, so 86400000
                // millis always becomes 1970-01-02.
                onDateSelected(localDate)
            },
        )
    }
}
