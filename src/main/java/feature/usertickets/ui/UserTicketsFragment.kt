/*
 * Hosts the user tickets screen in a fragment. A Compose scaffold draws the view model's screen
 * state, and card actions and reload events from the UI go back to the view model. Once the view
 * exists, the close and payment method streams are observed and turned into navigation or a
 * payment method dialog. A fragment result listener reloads the tickets, and back presses are
 * handed to the view model.
 */
package feature.usertickets.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import base.BackPressHandler
import destinations.NoPaymentMethods
import destinations.StationAction
import observers.observe
import text.ErrorMessage
import navigation.getNavigator
import paymentmethods.showPaymentMethodDialog
import scaffold.createScaffoldView
import resources.StringResources
import userticketmodel.UserTicketsViewModel
import userticketmodel.UserTicketsViewModelFactory

class UserTicketsFragment :
    Fragment(),
    BackPressHandler {
    /**
     * The view model is built by UserTicketsViewModelFactory.factory rather than the default
     * factory.
     */
    private val viewModel by viewModels<UserTicketsViewModel>(
        factoryProducer = {
            UserTicketsViewModelFactory.factory
        },
    )

    /**
     * Returning true consumes the back press, so the fragment never pops itself here; any exit is
     * left to the view model's dismiss.
     */
    override fun onBackPressed(): Boolean {
        viewModel.dismiss()
        return true
    }

    /**
     * The content lambda turns the screen state flow into lifecycle-aware Compose state. The
     * snackbar lambda reads that state's value to render. Both callbacks are wrapped in remember,
     * so recompositions reuse the same lambda instances.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        createScaffoldView(
            content = {
                viewModel.screenState()
                    .collectAsStateWithLifecycle()
            },
            snackbar = { state, snackbarHostState ->
                showContent(
                    viewState = state.value,
                    snackbarHostState = snackbarHostState,
                    clientEvents = viewModel.snackbarMessages(),
                    onCreditCardActionReceived = remember {
                        { action: CreditCardAction -> handleAction(action) }
                    },
                    performEvent = remember {
                        { event: UserTicketEvent -> handleEvent(event) }
                    },
                )
            },
        )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // These observers are registered only after super.onViewCreated, once the view exists.
        observe(viewModel.closeEvents()) { getNavigator().navigateUp() }
        observe(viewModel.paymentMethods()) {
            // With zero payment methods the user is sent to NoPaymentMethods instead of an empty
            // dialog; with two methods, the dialog lists both.
            if (it.isEmpty()) {
                getNavigator().navigateTo(NoPaymentMethods)
            } else {
                showPaymentMethodDialog(
                    fragment = this@UserTicketsFragment,
                    headerText = ErrorMessage.fromResource(StringResources.paymentMethodHeader),
                    paymentMethods = it,
                )
            }
        }

        registerResultListener()
    }

    private fun handleAction(creditCardAction: CreditCardAction) {
        when (creditCardAction) {
            CreditCardAction.DeclineRequest -> {
                // Declining navigates to StationAction with a null argument, while granting only
                // dismisses.
                getNavigator().navigateTo(StationAction(null))
            }
            CreditCardAction.GrantRequest -> {
                viewModel.dismiss()
            }
            is CreditCardAction.SelectRequest -> {
                // The fragment passes itself, as it also does for handleResult below.
                viewModel.select(creditCardAction.value, this)
            }
            CreditCardAction.RetryRequest -> {
                viewModel.retry()
            }
            is CreditCardAction.ResultRequest -> {
                viewModel.handleResult(creditCardAction.result, this)
            }
        }
    }

    private fun handleEvent(event: UserTicketEvent) {
        when (event) {
            // Reload calls the same reload method that the fragment result listener uses.
            UserTicketEvent.Reload -> {
                viewModel.reload()
            }
        }
    }

    // Reloads the tickets once the ticket shop delivers its result.
    private fun registerResultListener() {
        // The key must match the one the ticket shop uses when it sets its result; the result
        // bundle itself is ignored.
        setFragmentResultListener("ticket-shop-result-bundle") { _, _ ->
            viewModel.reload()
        }
    }
}
