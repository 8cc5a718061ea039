/*
 * Runs app navigation as a knot state machine. UI and lifecycle callbacks become NavigationAction
 * values, and a reducer moves between a Ready state and a Stack state of entries. The reducer
 * emits NavigationEvent values whose handlers feed TimerTick, Start, Resolved or MarkBusy actions
 * back into the store. Each watched state is written to the SavedStateHandle and read back when
 * the store starts. Navigate events are handed to a buffering binder on the main thread, so a
 * renderer must be bound through bindRenderer before its NavigationProcessor receives them, and
 * resume flushes anything queued meanwhile.
 */
package app.workflow

import Bf.knot
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import Fa.EmptyPaymentInput
import Fa.MessageInput
import payment.PaymentInput
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import bg.bind
import app.flow.attachLogging
import app.flow.flowPerform
import app.flow.observeFlow
import io.reactivex.rxjava3.schedulers.Schedulers
import app.log.LogLevel
import app.log.Logger
import usecase.DetectWorkflow
import kotlinx.coroutines.launch
import app.marketing.MessageCenterStreamer
import oc.NavigationAction
import oc.NavigationEvent
import oc.NavigationState
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import deeplink.AppLinkParser
import java.util.concurrent.TimeUnit
import Cf.e
import Cf.H

/**
 * The handler, main-thread check, scheduler and delay default to the main looper, the Rx
 * computation scheduler and 2 seconds; passing others controls timing and the thread hop, so with
 * delaySeconds = 0 a TimerTick follows each StartDelay on the scheduler's next run.
 */
class NavigationViewModel(private val detectWorkflow: DetectWorkflow,
                          private val appLinkParser: AppLinkParser,
                          private val messageCenterStreamer: MessageCenterStreamer,
                          private val savedStateHandle: SavedStateHandle,
                          private val mainHandler: Handler = Handler(Looper.getMainLooper()),
                          private val isMainThread: () -> Boolean = { Thread.currentThread() == Looper.getMainLooper().thread },
                          private val delayScheduler: Scheduler = Schedulers.computation(),
                          private val delaySeconds: Long = 2L,
                          private val initialState: NavigationState = NavigationState.Ready()
) : WorkflowViewModel() {

    // Receives destinations from Navigate events through deliver; bindRenderer and unbindRenderer
    // set its delegate, and bindRenderer and resume flush it.
    private val processorBinder = BufferedWorkflowCommands(isMainThread)

    // Each reducer branch returns the next state; `only` yields it with no event, while `+`
    // attaches an event, a rules effect or null for none.
    private val store = knot<NavigationState, NavigationAction, NavigationEvent> {
        attachLogging("Navigation")
        state {
            // Restores the saved state, falling back to the initial one
            val restored = savedStateHandle.get<NavigationState>("navigation_state")
            // A state saved under "navigation_state" wins over initialState, so initialState
            // applies only when the handle holds nothing.
            val starting = restored ?: initialState
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.log(this, "Navigation starting with state: $starting", null)
            }
            initial = starting
            // Writes back under the same key read above, so a restore resumes from the last state
            // seen here.
            watchAll { state ->
                savedStateHandle["navigation_state"] = state
                if (Logger.isLoggable(LogLevel.WARN)) {
                    Logger.log(this, "Saving Navigation State: $state", null)
                }
            }
        }
        events {
            // Message-center strings enter as Payload actions, sharing the Payload branch with
            // deep links from handleIntent.
            observeFlow { messageCenterStreamer.stream().map { NavigationAction.Payload(MessageInput.EventName(it)) } }
        }
        changes {
            reduce { change ->
                when (change) {
                    NavigationAction.BindRenderer -> {
                        when (this) {
                            is NavigationState.Ready -> {
                                // rendererBound makes a repeat BindRenderer in Ready emit nothing,
                                // so unbinding and rebinding does not start a second delay and
                                // detection.
                                if (rendererBound) {
                                    only
                                } else {
                                    copy(rendererBound = true) + NavigationEvent.StartDelay +
                                            NavigationEvent.DetectRequested
                                }
                            }
                            else -> only
                        }
                    }
                    // TimerTick arrives after the StartDelay timer; in any state other than Ready
                    // it goes to unexpected.
                    NavigationAction.TimerTick -> {
                        when (this) {
                            is NavigationState.Ready -> {
                                destination.let { destination ->
                                    if (destination == null) {
                                        // Detection has not resolved yet, so the state is marked
                                        // busy and pending; a later Resolved then navigates at
                                        // once. With the 2-second default, a Resolved at 1s is
                                        // held and navigated on the tick at 2s, while a Resolved
                                        // at 3s follows a tick that set pending and navigates
                                        // itself.
                                        copy(busy = true, pending = true).only
                                    } else {
                                        NavigationRules.navigate(destination, payload)
                                    }
                                }
                            }
                            else -> unexpected(change)
                        }
                    }
                    // Comes from a NotFound detection result; Ready records it as pending, Stack
                    // as busy.
                    NavigationAction.MarkBusy -> {
                        when (this) {
                            is NavigationState.Ready -> copy(pending = true).only
                            is NavigationState.Stack -> copy(busy = true).only
                        }
                    }
                    // Also dispatched for an Unknown detection result, so detection keeps
                    // repeating while it reports Unknown, and each round in Ready restarts the
                    // delay too.
                    NavigationAction.Start -> {
                        when (this) {
                            is NavigationState.Ready -> copy(pending = false, busy = false) + NavigationEvent.StartDelay + NavigationEvent.DetectRequested
                            is NavigationState.Stack -> copy(busy = false) + NavigationEvent.DetectRequested
                        }
                    }
                    is NavigationAction.Resolved -> {
                        val destination = change.destination
                        when (this) {
                            is NavigationState.Ready -> {
                                // A null destination becomes EmptyPaymentInput, so Ready always
                                // ends with a destination to navigate to.
                                val target = destination ?: EmptyPaymentInput()
                                // pending is set when the timer already fired, so navigation
                                // happens now; otherwise the target waits for TimerTick.
                                if (pending) {
                                    NavigationRules.navigate(target, payload)
                                } else {
                                    copy(destination = target).only
                                }
                            }
                            is NavigationState.Stack -> {
                                if (destination == null) {
                                    // With a single entry there is nothing to pop, so an
                                    // EmptyPaymentInput is pushed instead.
                                    if (entries.size > 1) NavigationRules.pop(this)
                                    else NavigationRules.push(this, EmptyPaymentInput())
                                } else {
                                    // replace = true pushes the destination; false replaces the
                                    // top entry and emits resolveEffect.
                                    if (change.replace) {
                                        NavigationRules.push(this, destination)
                                    } else {
                                        copy(entries = NavigationRules.replaceTop(entries, destination)) +
                                                NavigationRules.resolveEffect(destination)
                                    }
                                }
                            }
                        }
                    }
                    is NavigationAction.DestinationChanged -> {
                        // Valid only in Stack; any other state throws, and the same holds for
                        // ClearStack, DestinationReplaced, the fragment actions and
                        // ShowDestination.
                        when (this) {
                            is NavigationState.Stack -> {
                                copy(entries = NavigationRules.updateTop(entries, change.destination)) +
                                        NavigationRules.destinationEffect(change.destination)
                            }
                            else -> throw IllegalStateException("Unexpected $change in $this")
                        }
                    }
                    NavigationAction.BackPressed -> {
                        when (this) {
                            is NavigationState.Ready -> only
                            is NavigationState.Stack -> when (val pending = this.pending) {
                                null -> this + NavigationEvent.DetectRequested
                                else -> copy(entries = NavigationRules.replaceTop(entries, pending), pending = null) +
                                        NavigationRules.pendingEffect(pending)
                            }
                        }
                    }
                    NavigationAction.ClearStack -> {
                        when (this) {
                            is NavigationState.Stack -> copy(entries = NavigationRules.clearStack(entries)).only
                            else -> throw IllegalStateException("Unexpected $change in $this")
                        }
                    }
                    is NavigationAction.DestinationReplaced -> {
                        when (this) {
                            is NavigationState.Stack -> {
                                // Entries record the class name of the destination, not the
                                // instance.
                                copy(entries = NavigationRules.pushName(entries, change.destination::class.java.name)) +
                                        NavigationRules.replaceEffect(change.destination)
                            }
                            else -> throw IllegalStateException("Unexpected $change in $this")
                        }
                    }
                    is NavigationAction.FragmentAttached -> {
                        when (this) {
                            is NavigationState.Stack -> {
                                copy(entries = NavigationRules.pushName(entries, change.fragment::class.java.name)) +
                                        NavigationRules.attachEffect(change.fragment)
                            }
                            else -> throw IllegalStateException("Unexpected $change in $this")
                        }
                    }
                    is NavigationAction.FragmentDetached -> {
                        when (this) {
                            is NavigationState.Stack -> this + NavigationRules.detachEffect(change.fragment)
                            else -> throw IllegalStateException("Unexpected $change in $this")
                        }
                    }
                    is NavigationAction.ShowDestination -> {
                        when (this) {
                            is NavigationState.Stack -> copy(entries = NavigationRules.pushName(entries, change.destination::class.java.name)) +
                                    NavigationRules.showEffect(change.destination)
                            else -> throw IllegalStateException("Unexpected $change in $this")
                        }
                    }
                    is NavigationAction.HideDestination -> {
                        // In Ready the destination is stored and detection is requested only when
                        // pending is set; the null branch adds no event.
                        when (this) {
                            is NavigationState.Ready -> copy(destination = change.destination) +
                                    (if (pending) NavigationEvent.DetectRequested else null)
                            is NavigationState.Stack -> NavigationRules.push(this, change.destination)
                        }
                    }
                    NavigationAction.Close -> {
                        when (this) {
                            is NavigationState.Ready -> this + NavigationRules.commandEffect(NavigationProcessor.Command.Finish)
                            is NavigationState.Stack -> {
                                // The decision uses the summarized entries. Example: three raw
                                // entries summarizing to one are popped; one raw entry summarizing
                                // to one finishes; a summary of two drops the top and sends Pop.
                                val stack = NavigationRules.summarize(entries)
                                when (stack.entries.size) {
                                    1 -> if (entries.size > 1) {
                                        NavigationRules.pop(this)
                                    } else {
                                        this + NavigationRules.commandEffect(NavigationProcessor.Command.Finish)
                                    }
                                    else -> copy(entries = NavigationRules.dropTop(entries)) +
                                            NavigationRules.commandEffect(NavigationProcessor.Command.Pop)
                                }
                            }
                        }
                    }
                    is NavigationAction.Payload -> {
                        when (this) {
                            is NavigationState.Ready -> copy(payload = change.value).only
                            is NavigationState.Stack -> {
                                // Example: a top of depth 3 and a payload of depth 2 keeps the
                                // payload as pending for a later back press; a payload of depth 3
                                // or more is pushed, since the test is strictly greater.
                                val current = NavigationRules.depthOf(NavigationRules.summarize(entries).top)
                                val depth = current > NavigationRules.depthOf(change.value)
                                if (depth) {
                                    copy(pending = change.value).only
                                } else {
                                    NavigationRules.push(this, change.value)
                                }
                            }
                        }
                    }
                }
            }
        }
        actions {
            perform<NavigationEvent.StartDelay> {
                // flatMapSingle runs a timer for every StartDelay without cancelling earlier ones,
                // so two StartDelay events produce two TimerTicks.
                flatMapSingle {
                    Single.timer(delaySeconds, TimeUnit.SECONDS, delayScheduler)
                            .map { NavigationAction.TimerTick }
                }
            }
            flowPerform<NavigationEvent.DetectRequested> {
                // mapLatest cancels a running detect when a newer DetectRequested arrives, so only
                // the newest request produces an action.
                mapLatest {
                    when (val result = detectWorkflow.detect()) {
                        DetectWorkflow.Result.Unknown -> NavigationAction.Start
                        is DetectWorkflow.Result.Found -> NavigationAction.Resolved(result.destination, result.replace)
                        is DetectWorkflow.Result.NotFound -> NavigationAction.MarkBusy
                    }
                }
            }
            watch<NavigationEvent.Navigate> {
                // The processor is only driven from the main thread
                if (isMainThread()) {
                    processorBinder.deliver(it.destination)
                } else {
                    // Off the main thread, delivery is posted to mainHandler, so deliver only runs
                    // on the main thread.
                    mainHandler.post { processorBinder.deliver(it.destination) }
                }
            }
        }
    }

    init {
        // Placed after the store property, so store is already initialized when it is bound.
        scope().bind(store)
    }

    // Only the busy flag is exposed, and distinctUntilChanged drops repeats, so observers see
    // false, true, false rather than one value per state.
    override val stateFlow: Observable<Boolean> = store.state
            .map { it.busy }
            .distinctUntilChanged()

    override fun onClose() {
        store.change.accept(NavigationAction.Close)
    }

    override fun onShowDestination(destination: PaymentInput) {
        store.change.accept(NavigationAction.ShowDestination(destination))
    }

    override fun onHideDestination(destination: PaymentInput) {
        store.change.accept(NavigationAction.HideDestination(destination))
    }

    override val isReady: Boolean
        get() {
            val state = store.state.H().e()
            // A Stack state never counts as ready, and a Ready state with pending set but busy
            // false does.
            return state is NavigationState.Ready && !state.busy
        }

    override fun handleIntent(intent: Intent) {
        // The parse runs in viewModelScope, so it is cancelled with the view model; intents that
        // parse to null are ignored.
        viewModelScope.launch {
            val destination = appLinkParser.parse(intent)
            if (destination != null) {
                store.change.accept(NavigationAction.Payload(destination))
            }
        }
    }

    override fun start() {
        store.change.accept(NavigationAction.Start)
    }

    // The delegate is set and the buffer flushed before BindRenderer is sent, so queued
    // destinations go out before the reducer starts a new delay and detection.
    override fun bindRenderer(navigationProcessor: NavigationProcessor) {
        processorBinder.setDelegate(navigationProcessor)
        processorBinder.flush()
        store.change.accept(NavigationAction.BindRenderer)
    }

    override fun unbindRenderer() {
        // The store keeps running, so Navigate events still reach deliver until bindRenderer
        // supplies a processor again.
        processorBinder.setDelegate(null)
    }

    override fun onDestinationChanged(destination: PaymentInput) {
        store.change.accept(NavigationAction.DestinationChanged(destination))
    }

    override fun onFragmentAttached(fragment: Fragment) {
        store.change.accept(NavigationAction.FragmentAttached(fragment))
    }

    // Flushes the binder without changing its delegate.
    override fun resume() {
        // Commands that arrived while the host was paused go out now.
        processorBinder.flush()
    }

    override fun onBackPressed() {
        // Ready ignores the press; Stack applies a pending payload or requests detection.
        store.change.accept(NavigationAction.BackPressed)
    }

    override fun onFragmentDetached(fragment: Fragment) {
        // Detach leaves the stack unchanged and only emits detachEffect.
        store.change.accept(NavigationAction.FragmentDetached(fragment))
    }

    override fun onDestinationReplaced(destination: PaymentInput) {
        // Pushes the class name of the new destination and emits replaceEffect.
        store.change.accept(NavigationAction.DestinationReplaced(destination))
    }
}
