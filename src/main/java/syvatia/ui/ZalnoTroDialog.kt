/*
 * Shows a Compose dialog for picking a passenger type, setting options and entering first and last
 * names, with each user action forwarded to a view model and most actions also logged as analytics
 * events. Every event comes from one selector that matches the ride type with the argument kind,
 * so each action has four event variants. On Confirm, the dialog publishes the view model's
 * summary as a fragment result and marks the selection as submitted. The dismiss that follows then
 * logs a confirm event instead of a cancel event. newInstance must set both delegated properties
 * before the view model or any event selector reads them.
 */
package syvatia.ui

import analytics.events.Disposable
import analytics.events.NewRideCancelMultiple
import analytics.events.NewRideCancelPassenger
import analytics.events.NewRideConfirmMultiple
import analytics.events.NewRideConfirmPassenger
import analytics.events.NewRideMultiplePassengerType
import analytics.events.NewRideOptionMultiple
import analytics.events.NewRideOptionPassenger
import analytics.events.NewRidePassengerType
import analytics.events.PassengerOptionName
import analytics.events.PassengerOptionValue
import analytics.events.RideBoundCancelMultiple
import analytics.events.RideBoundCancelPassenger
import analytics.events.RideBoundConfirmMultiple
import analytics.events.RideBoundConfirmPassenger
import analytics.events.RideBoundMultiplePassengerType
import analytics.events.RideBoundOptionMultiple
import analytics.events.RideBoundOptionPassenger
import analytics.events.RideBoundPassengerType
import analytics.logEvent
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.belvaren.SupportEmailProperty
import app.ui.scaffold.createComposeView
import com.dormeria.lib.passenger.options.RideType
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaArguments
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaItem

@SuppressLint("InflateParams")
class ZalnoTroDialog : DialogFragment() {
    private var zalnoTroArg: SyvaTiaArguments by SupportEmailProperty()
    private var rideType: RideType by SupportEmailProperty()
    /**
     * Set to true only by Confirm, just before dismiss. Any other dismissal, such as the Cancel
     * action, back or a tap outside, leaves it false, so onDismiss logs the cancel event.
     */
    private var selectionSubmitted = false

    /**
     * viewModels is lazy, so the factory reads zalnoTroArg on first access. newInstance
     * must have set it before then.
     */
    private val viewModel: BaseViewModel by viewModels {
        ZalnoTroViewModelFactory(
            zalnoTroArg,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = createComposeView {
        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and
        // each new state recomposes the content.
        val state by viewModel.state.collectAsStateWithLifecycle()
        ZalnoTroDialogContent(
            state = state,
            onAction = { handleAction(it) },
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        when {
            selectionSubmitted -> onDismissConfirmed()
            else -> onDismissCancelled()
        }
    }

    /**
     * Both conditions must match, so RideBoundType with Multiple runs only rideBoundMultiple. The
     * lambdas mean only the chosen event is built. Any other combination returns null, and every
     * caller then logs or sends nothing.
     */
    private fun selectResultFactory(
        rideBoundPassenger: () -> Disposable,
        rideBoundMultiple: () -> Disposable,
        newRidePassenger: () -> Disposable,
        newRideMultiple: () -> Disposable,
    ): Disposable? {
        return when {
            rideType is RideType.RideBoundType && zalnoTroArg is SyvaTiaArguments.Passenger ->
                rideBoundPassenger()
            rideType is RideType.RideBoundType && zalnoTroArg is SyvaTiaArguments.Multiple ->
                rideBoundMultiple()
            rideType is RideType.NewRideType && zalnoTroArg is SyvaTiaArguments.Passenger ->
                newRidePassenger()
            rideType is RideType.NewRideType && zalnoTroArg is SyvaTiaArguments.Multiple ->
                newRideMultiple()
            else -> null
        }
    }

    private fun onDismissCancelled() =
        selectResultFactory(
            { RideBoundCancelPassenger },
            { RideBoundCancelMultiple },
            { NewRideCancelPassenger },
            { NewRideCancelMultiple },
        )?.let { logEvent(it) }

    private fun onDismissConfirmed() =
        selectResultFactory(
            { RideBoundConfirmPassenger },
            { RideBoundConfirmMultiple },
            { NewRideConfirmPassenger },
            { NewRideConfirmMultiple },
        )?.let { logEvent(it) }

    /**
     * Unlike the other selectors, this one goes through sendResult so that the option's name and
     * value can be attached to the event.
     */
    private fun sendZalnoTro(option: SyvaTiaItem.PassengerOption, value: Any?) =
        selectResultFactory(
            { RideBoundOptionPassenger },
            { RideBoundOptionMultiple },
            { NewRideOptionPassenger },
            { NewRideOptionMultiple },
        )?.let { sendResult(it, option.item.name, value) }

    /**
     * The same type name is passed into whichever of the four events is chosen.
     */
    private fun sendRideTypeSelection(name: String) =
        selectResultFactory(
            { RideBoundPassengerType(name) },
            { RideBoundMultiplePassengerType(name) },
            { NewRidePassengerType(name) },
            { NewRideMultiplePassengerType(name) },
        )?.let { logEvent(it) }

    private fun handleAction(action: ZalnoTroAction) {
        // Kotlin's as throws ClassCastException if the current state is not DateStringRes, so any
        // action must arrive while the state has that type.
        val state = viewModel.state.value as DateStringRes
        when (action) {
            is ZalnoTroAction.PassengerTypeSelected -> {
                // action.index must point at a SyvaTiaItem.Type in state.options. Its name is
                // logged, while its type goes to the view model.
                val type = (state.options[action.index] as SyvaTiaItem.Type).item
                sendRideTypeSelection(type.name)
                viewModel.updatePassengerType(type.type)
            }
            is ZalnoTroAction.OptionChanged -> {
                sendZalnoTro(action.option, action.value)
                viewModel.updateOption(action.option.item, action.value)
            }
            ZalnoTroAction.Cancel -> { dismiss() }
            ZalnoTroAction.Confirm -> {
                // This must come before dismiss, because onDismiss reads the flag after the dialog
                // closes to choose the confirm event over the cancel one.
                selectionSubmitted = true
                // A listener registered under the same request key receives this bundle, with the
                // summary stored under the passenger key.
                setFragmentResult(
                    "passenger-selection-bundle",
                    bundleOf(
                        "passenger-selection-passenger" to viewModel.createSummary(),
                    ),
                )
                dismiss()
            }
            is ZalnoTroAction.FirstNameChanged -> {
                viewModel.updateFirstName(action.value)
            }
            is ZalnoTroAction.LastNameChanged -> {
                viewModel.updateLastName(action.value)
            }
        }
    }

    /**
     * A null value logs the bare event. For example, the value 2 logs the event with
     * PassengerOptionName(name) and PassengerOptionValue(2) attached.
     */
    private fun sendResult(event: Disposable, name: String, value: Any?) {
        when (value) {
            null -> {
                logEvent(event)
            }
            else -> {
                logEvent(
                    event,
                    listOf(
                        PassengerOptionName(name),
                        PassengerOptionValue(value),
                    ),
                )
            }
        }
    }

    companion object {
        fun newInstance(
            arguments: SyvaTiaArguments,
            type: RideType,
        ): DialogFragment {
            // Both properties are assigned on the new instance before it is returned, so the view
            // model factory and selectResultFactory can read them later.
            return ZalnoTroDialog().apply {
                zalnoTroArg = arguments
                rideType = type
            }
        }
    }
}
