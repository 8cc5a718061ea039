/*
 * Hosts the message center as a Compose screen inside the app scaffold, with one view model taken
 * from the router factory. The top bar and the content both read the same collected
 * PaymentMethodState. The top bar and the list send PersonalDiscountSource events back to the view
 * model; only opening a message stays in the fragment, as a dialog. Selection mode is not a flag
 * of its own: it holds whenever the state is ErrorState with a non-empty selectedIds.
 */
package app.messagecenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.messagecenter.ui.MessageCenterTopAppBar
import app.messagecenter.ui.MessagesContent
import app.messagecenter.ui.NoMessagesContent
import app.ui.scaffold.createScaffoldComposeView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import di.AppComponent

/** The marketing inbox: the messages newest first, selected by a long press and deleted from the top bar. */
class MessageCenterFragment : Fragment() {

    /**
     * Lazy, so the view model is created on first use, by then the fragment is attached. It is
     * scoped to this fragment, so it outlives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, AppComponent.instance.router)[MessageCenterViewModel::class.java]
    }

    /**
     * In any state other than ErrorState, selectedIds falls back to an empty set, so the bar shows
     * a zero count and Delete would send no ids. Delete sends the ids selected when it is tapped,
     * for example {"a", "c"}.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createScaffoldComposeView(
            state = { viewModel.state.collectAsState().value },
            topBar = { state ->
                val selectedIds = (state as? PaymentMethodState.ErrorState)?.selectedIds.orEmpty()
                MessageCenterTopAppBar(
                    onClickBackButton = { requireActivity().onBackPressed() },
                    onClickCloseSelectionButton = { viewModel.onEvent(PersonalDiscountSource.DeselectAll) },
                    onClickSelectAllButton = { viewModel.onEvent(PersonalDiscountSource.SelectAll) },
                    onClickDeleteSelectedButton = { viewModel.onEvent(PersonalDiscountSource.Delete(selectedIds)) },
                    showNotificationsList = state is PaymentMethodState.ErrorState,
                    selectedMessagesCount = selectedIds.size,
                )
            },
            screenContent = { state, _ ->
                when (state) {
                    // Nothing is drawn until the first load finishes.
                    PaymentMethodState.LoadingState -> Unit
                    is PaymentMethodState.LoadedState -> NoMessagesContent(Modifier.fillMaxSize())
                    // While some are selected, a tap selects or deselects a message; otherwise it opens it.
                    is PaymentMethodState.ErrorState -> MessagesContent(
                        onEvent = viewModel::onEvent,
                        state = state,
                        onClickMessage = { message ->
                            if (state.selectedIds.isNotEmpty()) {
                                // Picks the event from the row's current isSelected: tapping a
                                // selected row sends Deselect, tapping any other row sends Select.
                                // Deselecting the last one leaves selection mode.
                                viewModel.onEvent(
                                    if (message.isSelected) PersonalDiscountSource.Deselect(message.id) else PersonalDiscountSource.Select(message.id)
                                )
                            } else {
                                openMessage(message)
                            }
                        },
                    )
                }
            },
        )

    /** Shows the whole message. */
    private fun openMessage(message: BaseViewModel) {
        // The null listener on OK only dismisses the dialog. Opening a message sends no event, so
        // it changes no state.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(message.title)
            .setMessage(message.body)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
