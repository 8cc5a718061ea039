/*
 * Runs the cancel-ride screen from a CancelRideViewModel built out of the fragment's cancelArgs.
 * When the view is created it fits the window insets, then wires the click handlers and the
 * dropdown, and then observes the view model. From then on the view model's streams drive what the
 * screen shows: the info text, the spinner, the error text, the button state, the reason list, the
 * confirmation dialog and the exit. The last cancellable value is kept so that taps can log the
 * matching analytics event. At most one dialog is tracked at a time, and it is dismissed when the
 * view is destroyed.
 */
package ride.cancel

import events.BackTappedDisabled
import events.BackTappedEnabled
import events.CancelDisabledShown
import events.CancelEnabledShown
import events.CancelTappedDisabled
import events.CancelTappedEnabled
import dialog.DialogBuilder
import base.BaseFragment
import base.configure
import databinding.FragmentRideCancelBinding
import observers.observe
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import analytics.logEvent
import app.navigator.navigator
import app.belvaren.FragmentArgument
import app.belvaren.setErrorText
import app.belvaren.setOptionalText
import app.belvaren.setVisible
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import text.ErrorMessage
import models.CancelArgs
import resources.StringResources
import android.animation.LayoutTransition
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import java.util.Optional

class CancelRideFragment : BaseFragment<FragmentRideCancelBinding>() {

    override val bindingInflater = FragmentRideCancelBinding::inflate

    /**
     * Must be set before viewModel is first read, because the factory captures it; createFragment
     * does this.
     */
    internal var cancelArgs: CancelArgs by FragmentArgument()

    /**
     * Created lazily on first access in onViewCreated and scoped to this fragment, so it survives
     * configuration changes.
     */
    private val viewModel: CancelRideViewModel by viewModels {
        CancelRideViewModelFactory(cancelArgs)
    }

    /**
     * Lazy because requireContext throws before the fragment is attached; one adapter is reused
     * and refilled for each reason list.
     */
    private val dropdownAdapter: ArrayAdapter<Any> by lazy {
        ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line)
    }

    /**
     * Replaced on each confirmation and cleared by dismissDialog, so dismissDialog never runs
     * twice on the same dialog.
     */
    private var activeDialog: AlertDialog? = null

    /**
     * Stays null until cancellableEvent first emits; while it is null, taps log no analytics
     * event.
     */
    private var cancelEnabled: Boolean? = null

    private fun bindObservers(viewModel: CancelRideViewModel) {
        observe(viewModel.infoMessage) { binding.infoMessageView.setOptionalText(it) }
        observe(viewModel.loading) { binding.progressBar.setVisible(it) }
        observe(viewModel.errorMessage) { binding.cancelButton.setErrorText(it) }
        observe(viewModel.cancelButtonEnabled) { binding.cancelButton.isEnabled = it }

        // The reason dropdown is only shown when there are reasons to pick from
        observe(viewModel.cancellationReasons) {
            // An empty list leaves the old adapter items and the image params as they were; only
            // the visibility below changes.
            it.takeIf { it.isNotEmpty() }?.let {
                dropdownAdapter.clear()
                dropdownAdapter.addAll(it)
                with(binding.infoImage) {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.H = 0.2f
                    // Reassigning the params makes the view request a new layout, so the changed
                    // value takes effect.
                    setLayoutParams(params)
                }
            }
            // For example, an empty reason list hides the whole reason field.
            binding.cancellationReason.setVisible(it.isNotEmpty())
        }

        observe(viewModel.confirmation) { showCancelConfirmation(it) }
        observe(viewModel.errorEvent) { showError(it) }
        // The emitted value is ignored; the exit path depends only on cancelArgs.target.
        observe(viewModel.closeEvent) { handleCancelType() }
        observe(viewModel.cancellableEvent) {
            cancelEnabled = it
            when (cancelEnabled) {
                true -> logEvent(CancelEnabledShown)
                false -> logEvent(CancelDisabledShown)
                else -> Unit
            }
        }
    }

    private fun bindViews(viewModel: CancelRideViewModel) = with(binding) {
        cancelButton.setOnClickListener {
            when (cancelEnabled) {
                true -> logEvent(CancelTappedEnabled)
                false -> logEvent(CancelTappedDisabled)
                else -> Unit
            }

            // The tap is always forwarded, even when it is logged as disabled; the outcome comes
            // back through the observed streams.
            viewModel.cancelRide()
        }
        backButton.setOnClickListener {
            when (cancelEnabled) {
                true -> logEvent(BackTappedEnabled)
                false -> logEvent(BackTappedDisabled)
                else -> Unit
            }

            navigateBack()
        }
        reasonDropdown.setAdapter(dropdownAdapter)
        // The position is an index into the adapter, which holds the reasons in the order they
        // were emitted, so the view model resolves it against the same list.
        reasonDropdown.setOnItemClickListener { _, _, position, _ ->
            viewModel.selectReason(position)
        }
        // Ensure transitions get played
        (requireView() as ViewGroup).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    private fun dismissDialog() {
        activeDialog?.let {
            it.dismiss()
            activeDialog = null
        }
    }

    private fun navigateBack() {
        navigator.popBackStack()
    }

    /**
     * RIDE closes the ride flow, and RIDE_SERIES posts an empty result under "RideSeriesCancelled"
     * and then pops. Any other target leaves the screen open.
     */
    private fun handleCancelType() {
        when (cancelArgs.target) {
            CancelArgs.CancelTarget.RIDE -> navigator.closeRide()
            CancelArgs.CancelTarget.RIDE_SERIES -> {
                setFragmentResult("RideSeriesCancelled", Bundle())
                navigateBack()
            }
            else -> Unit
        }
    }

    /**
     * An empty Optional only dismisses the previous dialog. A present message opens a dialog whose
     * confirm button calls viewModel.confirm and whose back button leaves the screen.
     */
    private fun showCancelConfirmation(message: Optional<ErrorMessage>) {
        dismissDialog()
        message.ifPresent { errorMessage ->
            val context = requireContext()
            activeDialog = DialogBuilder(context)
                .setTitle(CancelRideStrings.dialogTitle)
                .setMessage(errorMessage.message(context))
                .setPositiveButton(StringResources.confirm) { _, _ ->
                    viewModel.confirm()
                }
                .setNegativeButton(StringResources.back) { _, _ -> navigateBack() }
                .show()
        }
    }

    /**
     * Dismissed before super so the dialog does not remain shown after its view is gone.
     */
    override fun onDestroyView() {
        dismissDialog()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the root view for the display cutout and navigation bar insets; commit applies the
        // fit.
        val edgeToEdge = EdgeToEdgeHelper(requireActivity().window)
        edgeToEdge.fit(view) { InsetsFit.Cutout + InsetsFit.Navigation }
        edgeToEdge.commit()

        // Reads the lazy property once so both binders share the same instance. Views are bound
        // first so the click handlers and the adapter exist before observers start.
        val viewModel = viewModel
        bindViews(viewModel)
        bindObservers(viewModel)
        configure(view)
    }
}
