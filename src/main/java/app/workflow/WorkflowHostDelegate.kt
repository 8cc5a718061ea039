/*
 * Drives the workflow screens for a FragmentActivity that forwards its onCreate, onNewIntent and
 * onResume calls here. A lazily created WorkflowViewModel receives intents and start or resume
 * calls, and gets a WorkflowCommandHandler as renderer; ViewModelProvider builds it with
 * PersonalDiscountSource as factory. Its stateFlow toggles a single prompt dialog, whose callback
 * restarts the workflow and installs the splash screen again. The splash screen is held while
 * isReady is true and leaves through a circular reveal.
 */
package app.workflow

import android.animation.Animator
import android.content.Intent
import android.view.ViewAnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import container.WorkflowFragment
import dialogs.showPromptDialog
import interpolator.RevealInterpolator
import navigator.StateDelegate
import observers.observe
import splashscreen.SplashScreen
import splashscreen.SplashScreenViewProvider
import splashscreen.a
import ui.R
import viewmodel.PersonalDiscountSource
import kotlin.math.hypot

class WorkflowHostDelegate(
    private val activity: FragmentActivity
) {
    /**
     * Created on first use and scoped to the activity through ViewModelProvider, so it outlives
     * configuration changes.
     */
    private val viewModel: WorkflowViewModel by lazy {
        ViewModelProvider(
            activity,
            PersonalDiscountSource(activity)
        ).get(WorkflowViewModel::class.java)
    }

    private var dialog: AlertDialog? = null

    val stateDelegate: StateDelegate
        get() = viewModel

    val currentFragment: Fragment?
        get() = findWorkflowFragment()?.currentFragment()

    fun findWorkflowFragment(): WorkflowFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.workflow_container) as? WorkflowFragment

    fun onCreate() {
        setupSplashScreen()
        // activity.intent can be null; then no intent is handled.
        activity.intent?.let(viewModel::handleIntent)
        collectState(viewModel)
    }

    fun onNewIntent(intent: Intent) {
        viewModel.handleIntent(intent)
    }

    /**
     * Each call binds a new WorkflowCommandHandler for this activity.
     */
    fun attachRenderer() {
        viewModel.bindRenderer(WorkflowCommandHandler(activity))
    }

    fun onResume() {
        viewModel.resume()
    }

    /** Detects the workflow again, e.g. once the user has logged in or signed up. */
    fun startWorkflow() = viewModel.start()

    private fun collectState(viewModel: WorkflowViewModel) {
        observe(activity, viewModel.stateFlow) { isDialogRequired ->
            if (isDialogRequired) showDialog() else dismissDialog()
        }
    }

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun showDialog() {
        // Prevents stacking dialogs when stateFlow emits true more than once; dismissDialog clears
        // the field so the next true shows one again.
        if (dialog != null) return

        dialog = showPromptDialog(activity) {
            viewModel.start()
            setupSplashScreen()
        }
    }

    private fun setupSplashScreen() {
        val splashScreen = SplashScreen.installSplashScreen(activity)
        splashScreen.setKeepOnScreenCondition(::shouldKeepSplash)
        splashScreen.setOnExitAnimationListener(::animateSplashExit)
    }

    private fun shouldKeepSplash(): Boolean {
        return viewModel.isReady
    }

    // Shrinks the splash screen with a circular reveal, then removes it
    private fun animateSplashExit(splashScreenView: SplashScreenViewProvider) {
        // The center is half the width and height of what a() returns, and startRadius reaches the
        // corners. For example, 1080 by 1920 gives a center of (540, 960) and a radius of about
        // 1101.
        val centerX = splashScreenView.a().width / 2
        val centerY = splashScreenView.a().height / 2
        val startRadius = hypot(
            centerX.toDouble(),
            centerY.toDouble()
        ).toFloat()

        // Shrinks the circle from startRadius to 0 over 500 ms; the splash is removed only when
        // the animation ends.
        val revealAnimator = ViewAnimationUtils.createCircularReveal(
            splashScreenView.a(),
            centerX,
            centerY,
            startRadius,
            0f
        ).apply {
            duration = 500L
            interpolator = RevealInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    splashScreenView.remove()
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        revealAnimator.start()
    }
}
