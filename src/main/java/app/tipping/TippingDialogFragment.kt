/*
 * Runs a ride-tipping dialog with three preset tip buttons, a custom amount field, a
 * payment-method row and send and cancel buttons. All state lives in TippingViewModel: the
 * fragment observes its streams to set texts, selection, enabled and loading state, errors and the
 * custom input, and sends clicks, focus changes and digit-only input back to it. onCreateDialog
 * must inflate the binding before onCreateView returns its root. onViewCreated then binds the
 * observers, attaches the listeners, sets the descriptions and calls loadRide with rideId. Cancel
 * and send both post an empty result under "tipping_dialog_bundle".
 */
package app.tipping

import analytics.TipCancelClicked
import analytics.TipCustomAmountFocused
import analytics.TipDialogShown
import analytics.TipFirstOptionClicked
import analytics.TipPaymentMethodClicked
import analytics.TipSecondOptionClicked
import analytics.TipSendClicked
import analytics.TipThirdOptionClicked
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import base.applyDescription
import core.MapPinType
import databinding.FragmentTippingBinding
import di.AppComponent
import dialog.DialogBuilder
import ui.dialog.showListDialog
import app.belvaren.SupportEmailProperty
import extensions.TextViewExtensions
import views.hideKeyboard
import views.setVisible
import observers.FlowObserver
import text.ErrorMessage
import optional.orNull
import resources.StringResources
import analytics.AnalyticsFacade
import H4.E

class TippingDialogFragment : DialogFragment() {

    companion object {
        /**
         * rideId is set on the new instance here and read in onViewCreated, so it has to be set
         * before the dialog is shown.
         */
        fun newInstance(rideId: String): DialogFragment = TippingDialogFragment().apply {
            this.rideId = rideId
        }
    }

    /**
     * Holds a value from onCreateDialog until onDestroyView and is null outside that window.
     */
    private var binding: FragmentTippingBinding? = null

    /**
     * Throws NullPointerException when used while binding is null, for example from a callback
     * that runs after onDestroyView.
     */
    private val getBinding: FragmentTippingBinding get() = binding!!

    /**
     * Built on first access and scoped to this fragment, with the router from AppComponent passed
     * to ViewModelProvider as its factory.
     */
    private val viewModelLazy: Lazy<TippingViewModel> = lazy {
        AppComponent.instance()
            .getRouter()
            .let {
                ViewModelProvider(this, it)
                    .get(TippingViewModel::class.java)
            }
    }

    private val getViewModel: TippingViewModel get() = viewModelLazy.value

    /**
     * Read and written through the SupportEmailProperty delegate. newInstance sets it and
     * onViewCreated passes it to loadRide.
     */
    internal var rideId: String by SupportEmailProperty()

    /**
     * Registers one observer per view-model stream with this fragment as owner. Every callback
     * writes through getBinding, so each one depends on the binding still being set.
     */
    private fun bindViewModel(viewModel: TippingViewModel) {
        // Text of the first tip button.
        FlowObserver.observe(this, viewModel.tipButton1Text()) { error ->
            TextViewExtensions.setText(getBinding.tipButton1, error)
        }

        // Text of the second tip button.
        FlowObserver.observe(this, viewModel.tipButton2Text()) { error ->
            TextViewExtensions.setText(getBinding.tipButton2, error)
        }

        // Text of the third tip button.
        FlowObserver.observe(this, viewModel.tipButton3Text()) { error ->
            TextViewExtensions.setText(getBinding.tipButton3, error)
        }

        // Enable - disable the send tip button.
        FlowObserver.observe(this, viewModel.sendTipEnabled()) { isEnabled ->
            getBinding.sendTipButton.isEnabled = isEnabled
        }

        // Text of the 'send tip' button.
        FlowObserver.observe(this, viewModel.sendTipButtonText()) { error ->
            TextViewExtensions.setText(getBinding.sendTipButton, error)
        }

        // Helper text of the custom tip input.
        FlowObserver.observe(this, viewModel.customTipHelperText()) { error ->
            getBinding.tipAmountLayout.helperText = error.getString(requireContext())
        }

        // Set custom tip input text.
        FlowObserver.observe(this, viewModel.customTipText()) { error ->
            val text = error.getString(requireContext())

            // Replacing the text fires AmountDigitsWatcher, so the pushed value goes back to
            // onCustomTipChanged as digits.
            getBinding.tipAmountInput.run {
                setText(text)

                // Moves the cursor to the end only while the field is focused. For text "12" the
                // selection becomes 2, so typing continues after the pushed value.
                if (hasFocus()) {
                    setSelection(text.length)
                }
            }
        }

        // Sets selected state on the correct tip button.
        FlowObserver.observe(this, viewModel.selectedTipButton()) { value ->
            when (value) {
                // None clears every button and each other case goes through selectTip. Any other
                // value is ignored.
                TipButton.None -> getBinding.buttonLayout.deselectAll()
                TipButton.First -> selectTip(getBinding.tipButton1)
                TipButton.Second -> selectTip(getBinding.tipButton2)
                TipButton.Third -> selectTip(getBinding.tipButton3)
                else -> {}
            }
        }

        // Label of the payment-method row.
        FlowObserver.observe(this, viewModel.paymentMethodText()) { error ->
            TextViewExtensions.setText(getBinding.paymentMethod, error)
        }

        // Events emitted by the view model are logged the same way as the fragment's own click
        // events.
        FlowObserver.observe(this, viewModel.analyticsEvents()) { event ->
            AnalyticsFacade.log(event)
        }

        // Shows a list dialog with the given items.
        FlowObserver.observe(this, viewModel.listDialogItems()) { items ->
            val message = ErrorMessage.fromResource(StringResources.listDialogTitle)
            // The title always comes from StringResources.listDialogTitle, whatever the items are.
            showListDialog(message, items)
        }

        // When the result is true, the sent message is shown on the parent fragment, but only if
        // that parent is a BaseFragment. requireParentFragment throws when there is no parent.
        FlowObserver.observeEvent(this, viewModel.tipResult()) { result ->
            if (result) {
                val message = ErrorMessage.fromResource(MapPinType.tipSentMessage)
                val parentFragment = requireParentFragment()
                val baseFragment = parentFragment as? BaseFragment<*>
                baseFragment?.showMessage(message, duration = 0)
            }
            // Runs for both true and false results.
            E()
        }

        // An empty optional sets the error text to "" and disables the error. A present one shows
        // its resolved string and enables the error.
        FlowObserver.observe(this, viewModel.customTipError()) { error ->
            getBinding.tipAmountLayout.error = error
                .orNull()
                ?.getString(requireContext())
                .orEmpty()

            getBinding.tipAmountLayout.isErrorEnabled =
                error.isPresent
        }

        // While loading is true, cancel, the three tip buttons and the custom input are disabled
        // and the progress bar is shown. The send button's enabled state comes only from
        // sendTipEnabled.
        FlowObserver.observe(this, viewModel.isLoading()) { state ->
            getBinding.cancelButton.isEnabled = !state
            getBinding.tipButton1.isEnabled = !state
            getBinding.tipButton2.isEnabled = !state
            getBinding.tipButton3.isEnabled = !state
            getBinding.tipAmountLayout.isEnabled = !state

            getBinding.progressBar.setVisible(state)
        }

        // Errors are shown through a BaseFragment parent with its default duration. A parent of
        // any other type shows nothing.
        FlowObserver.observe(this, viewModel.errorMessages()) { error ->
            val fragment = requireParentFragment()
            val baseFragment = fragment as? BaseFragment<*>
            baseFragment?.showMessage(error)
        }

        // Setting "" also fires the watcher, which reports "" to onCustomTipChanged.
        FlowObserver.observe(this, viewModel.clearCustomTip()) { event ->
            if (event) {
                getBinding.tipAmountInput.setText("")
            }
        }
    }

    private fun setupListeners() {
        // Only the onTextChanged hook is wired. Input "1,50" reaches the view model as "150".
        val listener = AmountDigitsWatcher(
            onTextChanged = getViewModel::onCustomTipChanged
        )

        getBinding.tipAmountInput.addTextChangedListener(listener)
        // A tap puts the cursor at the end: length 3 gives selection 3, and null text gives 0.
        getBinding.tipAmountInput.setOnClickListener {
            val length = getBinding.tipAmountInput.text?.length ?: 0
            getBinding.tipAmountInput.setSelection(length)
        }
        getBinding.tipAmountInput.onFocusChangeListener =
            View.OnFocusChangeListener(::onAmountFocusChanged)

        getBinding.cancelButton.setOnClickListener(::onCancelClicked)
        getBinding.sendTipButton.setOnClickListener(::onSendTipClicked)
        getBinding.tipButton1.setOnClickListener(::onFirstTipClicked)
        getBinding.tipButton2.setOnClickListener(::onSecondTipClicked)
        getBinding.tipButton3.setOnClickListener(::onThirdTipClicked)
        getBinding.paymentMethod.setOnClickListener(::onPaymentMethodClicked)
    }

    private fun onPaymentMethodClicked(v: View) {
        AnalyticsFacade.log(TipPaymentMethodClicked)
        getViewModel.onPaymentMethodClicked()
    }

    /**
     * On focus it logs, switches to the focused hint and tells the view model. On blur it restores
     * the normal hint and hides the keyboard.
     */
    private fun onAmountFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            AnalyticsFacade.log(TipCustomAmountFocused)
            getBinding.tipAmountLayout.hint = getString(MapPinType.customTipFocusedHint)
            getViewModel.onCustomTipFocused()
        } else {
            getBinding.tipAmountLayout.hint = getString(MapPinType.customTipHint)
            v.hideKeyboard()
        }
    }

    private fun onCancelClicked(v: View) {
        // Posts an empty result bundle before logging the click.
        setFragmentResult("tipping_dialog_bundle", bundleOf())
        AnalyticsFacade.log(TipCancelClicked)
        E()
    }

    private fun onSendTipClicked(v: View) {
        // The result is posted before the send starts, so listeners get it whatever tipResult
        // later reports. The parent fragment is passed to the view model.
        setFragmentResult("tipping_dialog_bundle", bundleOf())
        AnalyticsFacade.log(TipSendClicked)
        val fragment = requireParentFragment()
        getViewModel.onSendTipClicked(fragment)
    }

    private fun onFirstTipClicked(v: View) {
        AnalyticsFacade.log(TipFirstOptionClicked)
        getViewModel.onTipButtonSelected(TipButton.First)
    }

    private fun onSecondTipClicked(v: View) {
        AnalyticsFacade.log(TipSecondOptionClicked)
        getViewModel.onTipButtonSelected(TipButton.Second)
    }

    private fun onThirdTipClicked(v: View) {
        AnalyticsFacade.log(TipThirdOptionClicked)
        getViewModel.onTipButtonSelected(TipButton.Third)
    }

    /**
     * If this button is not already selected, the others are cleared first, which leaves exactly
     * this one selected.
     */
    private fun selectTip(tip: View) {
        if (!tip.isSelected) {
            getBinding.buttonLayout.deselectAll()
        }
        tip.isSelected = true
        // requireView here is the fragment's, so focus moves from the input to the root view. That
        // makes onAmountFocusChanged run with false, which restores the hint and hides the
        // keyboard.
        getBinding.tipAmountInput.run {
            clearFocus()
            requireView().requestFocus()
        }
    }

    /**
     * All four views get the same description resource.
     */
    private fun applyTipButtonStyles() {
        getBinding.tipButton1.applyDescription(StringResources.buttonDescription)
        getBinding.tipButton2.applyDescription(StringResources.buttonDescription)
        getBinding.tipButton3.applyDescription(StringResources.buttonDescription)

        getBinding.paymentMethod.applyDescription(StringResources.buttonDescription)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // DialogFragment creates the dialog while getting its layout inflater, before
        // onCreateView. So binding is already set when onCreateView returns the same root.
        binding = FragmentTippingBinding.inflate(layoutInflater)
        return DialogBuilder(requireContext())
            .setView(getBinding.root)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = getBinding.root

    /**
     * Clears binding after super. Any getBinding call after this throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Logs the shown event, binds the observers, then adds the listeners. loadRide runs only after
     * all of this is in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsFacade.log(TipDialogShown)
        bindViewModel(getViewModel)
        setupListeners()
        applyTipButtonStyles()
        getViewModel.loadRide(rideId)
    }

    /**
     * [TextWatcher] that passes only the digits of the changed text on.
     */
    private class AmountDigitsWatcher(
        private val afterChanged: ((Editable) -> Unit)? = null,
        private val beforeChanged: ((String) -> Unit)? = null,
        private val onTextChanged: ((String) -> Unit)? = null
    ) : TextWatcher {

        /**
         * Forwards the editable unchanged, if a callback was given.
         */
        override fun afterTextChanged(s: Editable) {
            afterChanged?.invoke(s)
        }

        /**
         * A null s becomes the string "null" through toString.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            beforeChanged?.invoke(s.toString())
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Char.isDigit also keeps non-ASCII Unicode digits, and removes everything else,
            // including separators and signs.
            onTextChanged?.invoke(s.filter { it.isDigit() }.toString())
        }
    }
}
