/*
 * Defines the view model contract that WorkflowHostDelegate drives, on top of BaseViewModel and
 * StateDelegate. It covers dialog state, splash readiness, intent handling, start and resume, and
 * binding a NavigationProcessor renderer. The nested Factory keeps three dependencies and builds a
 * NavigationViewModel for each SavedStateHandle; Factory.Creator only wraps the Factory
 * constructor.
 */
package app.workflow

import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import deeplink.AppLinkParser
import app.marketing.MessageCenterStreamer
import navigator.StateDelegate
import reactive.Observable
import usecase.DetectWorkflow

abstract class WorkflowViewModel : BaseViewModel(), StateDelegate {

    /**
     * Emits whether the workflow dialog should be shown
     */
    abstract val stateFlow: Observable<Boolean>

    /**
     * The splash screen stays on screen while this returns true
     */
    abstract val isReady: Boolean

    /**
     * Receives the launch intent on create and every intent from onNewIntent.
     */
    abstract fun handleIntent(intent: Intent)

    /**
     * WorkflowHostDelegate calls this from startWorkflow and from the prompt dialog's callback.
     */
    abstract fun start()

    /**
     * Bind the renderer that receives navigation commands
     */
    abstract fun bindRenderer(renderer: NavigationProcessor)

    /**
     * Called from the host's onResume.
     */
    abstract fun resume()

    /** The subscriptions that end with this view model. */
    protected fun scope(): CompositeDisposable = disposables

    class Factory(
        private val detectWorkflow: DetectWorkflow,
        private val deepLinkParser: AppLinkParser,
        private val messageCenterStreamer: MessageCenterStreamer
    ) {

        /**
         * Each call returns a new instance sharing the same three dependencies.
         */
        fun create(savedStateHandle: SavedStateHandle): NavigationViewModel {
            return NavigationViewModel(
                detectWorkflow = detectWorkflow,
                appLinkParser = deepLinkParser,
                messageCenterStreamer = messageCenterStreamer,
                savedStateHandle = savedStateHandle
            )
        }

        class Creator {
            fun create(
                detectWorkflow: DetectWorkflow,
                deepLinkParser: AppLinkParser,
                messageCenterStreamer: MessageCenterStreamer
            ): Factory {
                return Factory(
                    detectWorkflow = detectWorkflow,
                    deepLinkParser = deepLinkParser,
                    messageCenterStreamer = messageCenterStreamer
                )
            }
        }
    }
}
