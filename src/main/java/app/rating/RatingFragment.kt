/*
 * Shows a rating screen with a list of criteria bars, a comment box and close and submit buttons,
 * forwarding every input to RatingViewModel and logging analytics events along the way. When the
 * fragment attaches, it creates a Play review manager and hands a Single for the review request to
 * ReviewViewModel. Later, when the view model emits closeScreen, the fragment either launches the
 * review flow or navigates straight back. Rating items, control visibility, errors and events
 * reach the views through observe calls. Args must be set through newInstance before the view
 * model is first accessed.
 */
package app.rating

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import analytics.logEvent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.navigator.getNavigator
import app.belvaren.SupportEmailProperty
import app.belvaren.bindText
import app.belvaren.visible
import base.BackPressHandler
import base.BaseFragment
import base.show
import databinding.FragmentRatingBinding
import events.RatingClose
import events.RatingCommentAdded
import events.RatingCommentEmpty
import events.RatingScreenShown
import events.RatingSubmit
import insets.EdgeToEdgeHelper
import insets.InsetsFit.InsetsFitBottom
import insets.InsetsFit.InsetsFitTop
import models.RatingArgs
import observers.observe
import optional.Optional
import optional.toOptional
import Cf.b
import pg.b
import Cf.c
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class RatingFragment : BaseFragment<FragmentRatingBinding>(), BackPressHandler {

    /**
     * Set in onAttach and read when closeScreen fires; if it is still null there, the review flow
     * is skipped and the screen only navigates back.
     */
    private var reviewInfo: ReviewManager? = null

    /**
     * Holds the review-flow chain started by the closeScreen observer so onDestroyView can dispose
     * it.
     */
    private var reviewDisposable: Disposable? = null

    private var args: RatingArgs by SupportEmailProperty()

    /**
     * The viewModels delegate is lazy, so args is read only on first access; the retained
     * ViewModel keeps the args it was created with.
     */
    private val viewModel: RatingViewModel by viewModels {
        RatingViewModelFactory(args)
    }

    private val reviewViewModel: ReviewViewModel by lazy {
        ViewModelProvider(this, LogoutListener).get(ReviewViewModel::class.java)
    }

    /**
     * The lambda touches viewModel only when a bar changes, long after construction, so the lazy
     * delegate is safe to reference here.
     */
    private val ratingAdapter = RatingListAdapter { criteria, rating ->
        viewModel.onRatingChanged(criteria = criteria, rating = rating)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRatingBinding = FragmentRatingBinding::inflate

    /**
     * Besides showing the label, sends a focus accessibility event so screen readers announce it.
     */
    fun showRideFinishedLabel() {
        binding.rideFinishedTextView.show()
        binding.rideFinishedTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * Always consumes the back press; the actual navigation happens only when the view model emits
     * closeScreen.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onBackClicked()
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val reviewInfo = ReviewManagerFactory.create(context)
        // Single.create is cold, so the Play request runs only once something subscribes to this
        // Single.
        reviewViewModel.prepareReviewFlow(reviewInfo.requestReviewFlowSingle())
        this.reviewInfo = reviewInfo
    }

    override fun onDestroyView() {
        // Disposed before super so the subscription does not outlive the view it navigates from.
        reviewDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val edgeToEdgeHelper = EdgeToEdgeHelper(requireActivity().window)
        // Pads the view for both top and bottom system insets; start() is called only after the
        // fit is configured.
        edgeToEdgeHelper.fit(view) {
            InsetsFitTop + InsetsFitBottom
        }
        edgeToEdgeHelper.start()

        logEvent(RatingScreenShown)
        setupRatingList()
        observeViewModel(viewModel)
        bindButtons()
    }

    private fun bindButtons() {
        binding.closeButton.setOnClickListener { onCloseClicked(it) }
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }
        // Pushes every text change, as a String, to the view model so it always holds the current
        // comment.
        binding.commentTextInput.bindText {
            viewModel.onCommentChanged(it.toString())
        }
    }

    private fun onCloseClicked(view: View) {
        logEvent(RatingClose)
        viewModel.onBackClicked()
    }

    private fun onSubmitClicked(view: View) {
        // Blank input counts as empty, so a comment of only spaces logs RatingCommentEmpty;
        // RatingSubmit is logged in both cases.
        if (binding.commentTextInput.text.isNullOrBlank().not()) {
            logEvent(RatingCommentAdded)
        } else {
            logEvent(RatingCommentEmpty)
        }
        logEvent(RatingSubmit)
        viewModel.onSubmitClicked()
    }

    private fun observeViewModel(viewModel: RatingViewModel) {
        observe(viewModel.closeScreen) { closeScreen ->
            val reviewInfo = reviewInfo
            if (closeScreen.shouldShow && reviewInfo != null) {
                // Passes navigateBackAction into the chained call on the flow result and keeps the
                // returned Disposable.
                reviewDisposable =
                    reviewViewModel.launchReviewFlow2(reviewInfo = reviewInfo, activity = requireActivity())
                        .o { this.navigateBackAction() }
            } else {
                this.navigateBackAction()
            }
        }
        observe(viewModel.ratingControlsVisible) { binding.ratingControlsGroup.visible(it) }
        observe(viewModel.ratingItems) { ratingAdapter.setData(it) }
        observe(viewModel.errors) { showErrorMessage(it) }
        // Events emitted by the view model are sent straight to analytics.
        observe(viewModel.events) { logEvent(it) }
    }

    private fun navigateBackAction() {
        getNavigator().navigateBack()
    }

    /**
     * Creates a Single that emits the result of requesting the in-app review flow
     */
    private fun ReviewManager.requestReviewFlowSingle(): Single<Optional<ReviewInfo>> = Single.create { emitter ->
        this.requestReviewFlow()
            .addOnSuccessListener {
                // Wraps the ReviewInfo in an Optional for the Single's success value.
                emitter.onSuccess(it.toOptional())
            }
            .addOnFailureListener {
                emitter.c(it)
            }
    }

    private fun setupRatingList() {
        // Marks the header as selected whenever content sits below the top, and unselected once
        // scrolled back to the top.
        binding.scrollView.setOnScrollChangeListener { viewComponent: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // To check if scroll view can be scrolled up
            val canScrollUp = binding.scrollView.canScrollVertically(-1)
            // only select list header if it can be scrolled up
            binding.rideFinishedTextView.isSelected = canScrollUp
        }
        binding.ratingList.adapter = ratingAdapter
    }

    companion object {

        fun newInstance(ratingArgs: RatingArgs): RatingFragment {
            val ratingFragment = RatingFragment()
            // Assigned right after construction, before any lifecycle callback can create the view
            // model through its factory.
            ratingFragment.args = ratingArgs
            return ratingFragment
        }
    }
}
