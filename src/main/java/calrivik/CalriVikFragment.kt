/*
 * Hosts a Compose screen that draws the view model's state and sends each UI event through
 * handleClickEvent. Each event goes either straight to the view model or to a date, time or
 * payment picker whose result is passed back to the view model. When the view model emits on
 * messageFlow, the fragment publishes an optional ticket id as a fragment result and pops itself.
 * Both the toolbar's navigation click and the system back press call onBackClicked.
 */
package calrivik

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.destinations.AddPaymentMethod
import observers.observe
import app.fragment.BackPressHandler
import app.fragment.defaultMillis
import app.fragment.showDatePicker
import app.fragment.showDatePickerWithLimits
import app.fragment.showFutureDatePicker
import app.navigator.navigator
import resources.StringResources
import app.belvaren.PersonalDiscountSource
import text.ErrorMessage
import app.ui.scaffold.createScaffoldComposeView
import app.ui.toolbar.AppToolbar
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.MaterialTimePicker.INPUT_MODE_CLOCK
import com.google.android.material.timepicker.TimeFormat
import calrivik.TicketingOption.DateOption.Constraint

internal class CalriVikFragment : Fragment(), BackPressHandler {

    /**
     * This must be set before viewModel is first read, because the factory lambda captures its
     * value then, as newInstance does.
     */
    internal var rideIdArg: String? by PersonalDiscountSource()

    /**
     * The factory lambda runs only when no view model exists yet for this fragment, so the same
     * instance survives configuration changes.
     */
    private val viewModel: MarketingService by viewModels {
        CalriVikViewModelFactory(rideIdArg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = createScaffoldComposeView(
        state = { viewModel.state.collectAsStateWithLifecycle() },
        content = { state, snackbarHostState ->
            CalriVikContent(
                state = state.value,
                snackbarHostState = snackbarHostState,
                onEvent = remember { { event: CheckoutAction -> handleClickEvent(event) } },
                paymentMethodAndBuyContent = viewModel.paymentMethodAndBuyContent,
            )
        },
        topBar = { state ->
            AppToolbar(
                title = stringResource(R.string.ticket_shop_title),
                showNavigationIcon = CheckoutState.Toolbar.showNavigationIcon(state.value),
                onNavigationClick = { handleClickEvent(CheckoutAction.BackClicked) },
            )
        },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission sends exactly one result. A null ticket id sends Bundle.EMPTY instead of a
        // bundle holding the id, so the listener still receives a result.
        observe(viewModel.messageFlow) { ticketId: String? ->
            setFragmentResult(
                "ticket-shop-result-bundle",
                ticketId?.let { bundleOf("ticket-shop-ticketid" to it) }
                    ?: Bundle.EMPTY,
            )
            // The screen is popped only after the result is set, so the result is already in place
            // when the screen closes.
            navigator().popBackStack()
        }
    }

    private fun handleClickEvent(event: CheckoutAction) {
        when (event) {
            CheckoutAction.BackClicked ->
                viewModel.onBackClicked()

            is CheckoutAction.TicketingProductClicked ->
                viewModel.onTicketingProductClicked(event.ticketingProductSlug)

            is CheckoutAction.BuyNowClicked ->
                viewModel.onBuyNowClicked(event.slug, this)

            is CheckoutAction.DateClicked -> {
                // The constraint picks the picker. FUTURE and NONE open pickers without a preset
                // date. BIRTHDAY starts on the current value, or on defaultMillis when there is
                // none. Any other constraint opens nothing.
                when (event.constraint) {
                    Constraint.FUTURE -> parentFragmentManager.showFutureDatePicker(
                        title = event.title,
                        onDatePicked = { viewModel.onDateChanged(event.slug, it, event.type) },
                    )

                    Constraint.BIRTHDAY -> parentFragmentManager.showDatePicker(
                        title = event.title,
                        selectedUtcMillis = event.currentValue?.toEpochMilli() ?: defaultMillis(),
                        onDatePicked = { viewModel.onDateChanged(event.slug, it, event.type) },
                    )

                    Constraint.NONE -> parentFragmentManager.showDatePickerWithLimits(
                        title = event.title,
                        onDatePicked = { viewModel.onDateChanged(event.slug, it, event.type) },
                    )

                    else -> Unit
                }
            }

            is CheckoutAction.OptionChanged ->
                viewModel.onOptionChanged(event.slug, event.value, event.type)

            is CheckoutAction.SelectPaymentMethodClicked -> {
                // With no saved methods the user goes straight to adding one, rather than seeing
                // an empty list. Otherwise each method's own callback handles the choice.
                if (event.paymentMethods.isEmpty()) {
                    navigator().navigate(AddPaymentMethod)
                } else {
                    createPickerDialog(
                        title = ErrorMessage.resource(StringResources.paymentMethodHeader),
                        items = event.paymentMethods,
                    )
                }
            }

            is CheckoutAction.TimeClicked -> {
                // The clock format follows the device's 24-hour setting. A null currentHourMinute
                // opens the picker at 00:00.
                val timePicker =
                    MaterialTimePicker.Builder()
                        .setTimeFormat(
                            if (DateFormat.is24HourFormat(requireContext())) {
                                TimeFormat.CLOCK_24H
                            } else {
                                TimeFormat.CLOCK_12H
                            },
                        )
                        .setHour(event.currentHourMinute?.first ?: 0)
                        .setMinute(event.currentHourMinute?.second ?: 0)
                        .setInputMode(INPUT_MODE_CLOCK)
                        .build()

                // Only a confirmed choice reaches the view model. Hour and minute are read from
                // the picker at click time, so cancelling changes nothing.
                timePicker.addOnPositiveButtonClickListener {
                    viewModel.onTimeChanged(event.slug, timePicker.hour, timePicker.minute, event.type)
                }
                // The picker is shown on the child fragment manager with no tag, so it belongs to
                // this fragment.
                timePicker.show(childFragmentManager, null)
            }

            // do nothing
            else -> Unit
        }
    }

    /**
     * Returning true always marks the back press as handled, so the host does no default back
     * handling of its own.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onBackClicked()
        return true
    }
}
