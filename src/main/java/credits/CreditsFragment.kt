/*
 * Hosts the credits purchase screen as a Compose view inside a fragment, sending UI events to a
 * view model and turning the view model's streams into navigation, a payment-method dialog and
 * closing. Top bar and content events both go to handleClick. Once the view exists, a viewed event
 * is logged and destination, paymentOptions and closeEvents are observed. When the content reports
 * completion, an empty fragment result is set under "credits-fragment-bundle" so a listening
 * parent can react.
 */
package credits

import analytics.logEvent
import events.CreditsClosedEvent
import events.CreditsDismissedEvent
import events.CreditsPurchaseEvent
import events.CreditsViewedEvent
import observers.observe
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import navigation.navigator
import resources.StringResources
import app.ui.scaffold.createScaffoldComposeView
import app.ui.scaffold.noOpState
import text.ErrorMessage
import webview.WebViewTopBar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class CreditsFragment : Fragment() {
    /**
     * Built on first access with the factory. ViewModelProvider scoped to this fragment hands back
     * the same instance to the composables and to observeState.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, CreditsViewModelFactory())[CreditsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createScaffoldComposeView(
            state = { noOpState() },
            topBar = {
                val title = stringResource(id = CreditsStrings.DEFAULT_SERVICE_NAME)
                val working by viewModel.working.collectAsState(initial = false)

                WebViewTopBar(
                    title = title,
                    shouldShowProgressIndicator = working,
                    onClose = { viewModel.handleClick(CreditsClickEvent.Close) },
                    navigationIcon = closeIcon
                )
            },
            screenContent = { _, snackbarHostState ->
                CreditsContent(
                    state = viewModel,
                    snackbarHostState = snackbarHostState,
                    toasts = viewModel.toast,
                    messages = viewModel.messages,
                    onEvent = { event -> viewModel.handleClick(event) },
                    onComplete = {
                        setFragmentResult("credits-fragment-bundle", Bundle.EMPTY)
                    }
                )
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logEvent(CreditsViewedEvent)

        viewModel.observeState()
    }

    private fun CreditsViewModel.observeState() {
        observe(destination, navigator::navigateTo)
        // Each emission opens a new selection dialog with the first option preselected. Confirming
        // logs a purchase and passes that option's credits and price, with this fragment, to
        // selectPackage. Cancelling only logs a dismissal.
        observe(paymentOptions) { items ->
            showSelectionDialog(
                title = ErrorMessage.uninitialized(StringResources.CREDITS_SELECT_PAYMENT_METHOD_TITLE),
                items = items,
                itemText = { it.title },
                onItemClicked = { paymentMethod ->
                    logEvent(CreditsPurchaseEvent)
                    viewModel.selectPackage(paymentMethod.credits, paymentMethod.price, this@CreditsFragment)
                },
                onCancelClicked = {
                    logEvent(CreditsDismissedEvent)
                },
                positiveText = ErrorMessage.uninitialized(StringResources.CREDITS_SELECT_PAYMENT_METHOD_CONFIRM_CTA)
            )
        }

        // A close request is logged before leaving through the activity's back handling.
        observe(closeEvents) {
            logEvent(CreditsClosedEvent)
            requireActivity().onBackPressed()
        }
    }
}
