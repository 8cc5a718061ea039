/*
 * Shows the rides whose payment failed and links the screen's buttons and list to a view model
 * that owns the screen state. onViewCreated fits the ride list to the bottom inset, logs the
 * screen, attaches click listeners and then subscribes to the view model's streams, which drive
 * visibility, texts, option sheets, messages and navigation. When the view model emits a finish
 * request, the fragment posts an empty result under finishingRequestKey. After opening
 * add-payment, the next onStart calls viewModel.onStarted once.
 */
package failedpayment

import analytics.logEvent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ixvilin.FailedPaymentStrings
import ixvilin.RatingCriteriaAction
import resources.StringResources
import databinding.FragmentFailedPaymentBinding
import destinations.AddPaymentAction
import destinations.WebDestination
import events.AnalyticsEvents
import observers.observe
import observers.observeLatest
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import kotlinx.coroutines.launch
import navigation.navigator
import options.showBottomOptions
import text.ErrorMessage
import base.BaseFragment
import app.belvaren.SupportEmailProperty
import utils.showOrHide
import utils.visibleOrGone

class FailedPaymentFragment : BaseFragment<FragmentFailedPaymentBinding>() {

    /**
     * Built on first use through FailedPaymentViewModelFactory, and the same instance is reused
     * afterwards.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, FailedPaymentViewModelFactory())[FailedPaymentViewModel::class.java]
    }
    private val adapter = FailedRidesAdapter { viewModel.onRideClicked(it) }

    // Set when the add-payment screen is opened, so that onStart can notify the view model on return.
    private var finishPending = false

    /**
     * Set by newInstance before the fragment is shown, and read when the finish result is posted.
     */
    internal var finishingRequestKey: String by SupportEmailProperty()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFailedPaymentBinding =
        FragmentFailedPaymentBinding::inflate

    private fun bindViewModel(viewModel: FailedPaymentViewModel) {
        observe(viewModel.payVisible) { binding.failedPaymentContent.failedPaymentPay.showOrHide(it) }
        observe(viewModel.payEnabled) {
            binding.failedPaymentContent.failedPaymentPay.isEnabled = it
            binding.failedPaymentContent.failedPaymentPayBy.isEnabled = it
        }
        // An empty Optional hides the pay-by button, and a present one fills it with the formatted
        // label.
        observe(viewModel.payByLabel) {
            binding.failedPaymentContent.failedPaymentPayBy.visibleOrGone(it.isPresent)
            it.ifPresent { label ->
                binding.failedPaymentContent.failedPaymentPayBy.text = getString(FailedPaymentStrings.payBy, label)
            }
        }
        observe(viewModel.addVisible) { binding.failedPaymentContent.failedPaymentAdd.showOrHide(it) }
        // The same resolved text fills the message and is also passed into the pay button's
        // payAmount format.
        observeLatest(viewModel.errorMessage) {
            binding.failedPaymentContent.failedPaymentMessage.text = it.resolve(requireContext())
            binding.failedPaymentContent.failedPaymentPay.text =
                getString(FailedPaymentStrings.payAmount, it.resolve(requireContext()))
        }
        // The container stays hidden until the first count arrives. The count both picks the
        // plural form and fills it, so 3 selects the form for 3 and prints 3.
        observeLatest(viewModel.ridesCount) {
            binding.failedPaymentContent.failedPaymentRidesCountContainer.visibility = View.VISIBLE
            binding.failedPaymentContent.failedPaymentRidesCount.text =
                resources.getQuantityString(RatingCriteriaAction.ridesCount, it, it)
        }
        observeLatest(viewModel.rides) {
            binding.failedPaymentContent.failedPaymentRidesHeader.visibility = View.VISIBLE
            adapter.submitList(it)
        }
        observeLatest(viewModel.openUrl) { navigator.navigate(WebDestination(it, true)) }
        observe(viewModel.paymentOptions) { paymentOptions ->
            showBottomOptions {
                // Each label becomes one option, and selecting it passes back its list position,
                // so the first label sends 0.
                paymentOptions.forEachIndexed { index, label ->
                    option {
                        title(ErrorMessage.fromText(label))
                        onSelect { viewModel.selectOption(index) }
                    }
                }
            }
        }
        // A retry action is added only when retryable is true, and tapping it calls payBy again.
        observe(viewModel.pendingPayment) { (message, retryable) ->
            (requireParentFragment() as BaseFragment<*>).showMessage(
                message,
                requireParentFragment().requireView(),
                action = if (retryable) ErrorMessage.fromResource(StringResources.retryLabel) else null,
                onAction = {
                    if (retryable) viewModel.payBy(this@FailedPaymentFragment)
                }
            )
        }
        observeLatest(viewModel.finishRequest) {
            setFragmentResult(finishingRequestKey, Bundle.EMPTY)
        }
        observe(viewModel.progressVisible) { binding.failedPaymentProgressBar.visibleOrGone(it) }
        // These actions run in a coroutine tied to the fragment's lifecycle, so they are cancelled
        // when the fragment is destroyed.
        observeLatest(viewModel.fragmentAction) { onFragment ->
            lifecycleScope.launch { onFragment(this@FailedPaymentFragment) }
        }
    }

    private fun setupViews() {
        binding.failedPaymentRides.adapter = adapter
        binding.failedPaymentContent.failedPaymentPay.setOnClickListener {
            viewModel.pay(this)
        }
        binding.failedPaymentContent.failedPaymentPayBy.setOnClickListener {
            viewModel.selectPayBy()
        }
        binding.failedPaymentContent.failedPaymentAdd.setOnClickListener {
            finishPending = true
            navigator.navigate(AddPaymentAction)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model receives only the request code and data, not resultCode.
        viewModel.handleActivityResult(requestCode, data)
    }

    override fun onStart() {
        super.onStart()
        if (finishPending) {
            viewModel.onStarted()
            // The flag is cleared here, so later starts, such as returning from the background, do
            // not call onStarted again.
            finishPending = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(EdgeToEdgeHelper(requireActivity().window)) {
            fit(binding.failedPaymentRides) {
                InsetsFit.Bottom
            }
            enable()
        }
        logEvent(AnalyticsEvents.FailedPaymentShown)
        setupViews()
        // Views are set up before binding, so the adapter is attached before the first rides list
        // arrives.
        bindViewModel(viewModel)
    }
}
