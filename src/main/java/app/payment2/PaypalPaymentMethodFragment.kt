/*
 * Shows the progress, message text and retry/cancel buttons for adding a PayPal payment method,
 * with every visible change driven by streams from a view model built by PaypalViewModelFactory
 * for this fragment. onViewCreated applies window insets, subscribes the UI to the view model's
 * streams and wires the two buttons. The host activity is handed to the view model on every resume
 * and on each retry tap. The cancel button's horizontal constraints are rewritten with an animated
 * transition whenever its position stream emits.
 */
package app.payment2

import base.BaseFragment
import app.databinding.FragmentAddPaypalPaymentMethodBinding
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import observers.observe
import app.rxlifecycle.observeCompletion
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager
import app.navigator.getNavigator
import app.belvaren.setText
import app.belvaren.visible

class PaypalPaymentMethodFragment : BaseFragment<FragmentAddPaypalPaymentMethodBinding>() {

    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FragmentAddPaypalPaymentMethodBinding =
        FragmentAddPaypalPaymentMethodBinding::inflate

    /**
     * Typed as the abstract PaymentMethodViewModel, so the fragment sees only the shared streams
     * and setHostActivity. The factory gets this fragment as its saved-state owner.
     */
    private val viewModel by viewModels<PaymentMethodViewModel> { PaypalViewModelFactory(this) }

    private fun bindState(viewModel: PaymentMethodViewModel) {
        with (binding) {
            observe(viewModel.loading, loadingBar::visible)
            observe(viewModel.retryVisible, retryButton::visible)
            observe(viewModel.cancelButtonPosition, ::setCancelButtonPosition)
            // navigateBack is a Completable, so navigation runs on completion rather than per
            // value.
            observeCompletion(viewModel.navigateBack, getNavigator()::navigateBack)
            observe(viewModel.mainText, mainTextView::setText)
        }
    }

    private fun setupClickListeners() {
        with (binding) {
            retryButton.setOnClickListener(::onRetryClicked)
            cancelButton.setOnClickListener(::onBackClicked)
        }
    }

    /**
     * Sends the same host-activity action as onResume, so the store alone decides what a retry
     * restarts.
     */
    private fun onRetryClicked(view: View) {
        viewModel.setHostActivity(requireActivity())
    }

    private fun onBackClicked(view: View) {
        getNavigator().navigateBack()
    }

    /**
     * clone copies the current layout first, so only the cancel button's horizontal anchors change
     * and every other view keeps its constraints.
     */
    private fun setCancelButtonPosition(position: Position) {
        val constraintLayout = binding.constraintLayout
        ConstraintSet().apply {
            clone(constraintLayout)
            when (position) {
                // Centered horizontally in the parent.
                Position.Center -> {
                    connect(R.id.cancelButton, START, PARENT_ID, START)
                    connect(R.id.cancelButton, END, PARENT_ID, END)
                }
                // Placed right before the retry button.
                Position.BeforeRetry -> {
                    // Without clearing START, the button would stay anchored to the parent start
                    // and end up centered between it and the retry button instead of sitting right
                    // against it.
                    clear(R.id.cancelButton, START)
                    connect(R.id.cancelButton, END, R.id.retryButton, START)
                }
            }
            // Must come before applyTo so that the constraint change is animated rather than
            // snapping into place.
            TransitionManager.beginDelayedTransition(constraintLayout)
            applyTo(constraintLayout)
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including after another activity has covered this one, so the
        // store always gets the current activity.
        viewModel.setHostActivity(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pads the root view by all insets before build is called.
        val edgeToEdge = EdgeToEdgeHelper(requireActivity().window)
        edgeToEdge.fit(view) {
            InsetsFit.Padding.of(InsetsFit.All)
        }
        edgeToEdge.build()
        bindState(viewModel)
        setupClickListeners()
    }



}
