/*
 * Runs the tracking primer screen through a store that turns each Input into a TrackingState and,
 * for some inputs, an Action. The store's first event is DeclineAction.Start, which calls
 * actions.load(); the result moves the state to Loading or to Error. startLoading and stopLoading
 * call actions.retry(enabled). If the retry succeeds the state becomes Success; if it fails the
 * state goes back to Loading and a ResultRequest is sent. The public streams come from the state,
 * except navigationEvents, which comes from the relay that ResultRequest feeds.
 */
package app.tracking

import FlowDsl.InputStore as Store
import FlowDsl.StoreFactory
import binding.bind
import app.flow.attachLogging
import text.ErrorMessage
import relay.ActionRelay
import resources.StringResources
import app.belvaren.flatMapSingleNullable
import io.reactivex.rxjava3.core.Observable

class TrackingPrimerViewModel(
    private val actions: UserTrackingApi
): PaymentMethodMapper() {

    private val store = createStore()

    init {
        disposables.bind(store)
    }

    /**
     * Only the ResultRequest watcher below feeds this relay, and each Unit it carries becomes one
     * navigation event.
     */
    private val actionsSubject = ActionRelay.create<Unit>()

    /**
     * Comes from each state's message. After a fetch succeeds with URL u, the state is
     * Loading(message = u), so u is the value passed in.
     */
    override val messages: Observable<String> = store.state.flatMapSingleNullable {
        it.message
    }

    /**
     * Success states map to Unit, and every other state maps to null.
     */
    override val dismissEvents: Observable<Unit> = store.state.flatMapSingleNullable {
        when (it) {
            is TrackingState.Success -> Unit
            else -> null
        }
    }

    /**
     * Every ResultRequest, which follows a failed retry, becomes the same TRACKING_UPDATE_FAILED
     * message.
     */
    override val navigationEvents: Observable<ErrorMessage> = actionsSubject.map {
        ErrorMessage.fromResource(StringResources.TRACKING_UPDATE_FAILED)
    }

    override val isLoading: Observable<Boolean> = store.state.map { it is TrackingState.Loading }

    override val isError: Observable<Boolean> = store.state.map { it is TrackingState.Error }

    /**
     * startLoading and stopLoading differ only in the enabled flag, which passes through
     * GrantRequest to actions.retry.
     */
    override fun startLoading() {
        store.input.accept(Input.RetryAction(enabled = true))
    }

    override fun stopLoading() {
        store.input.accept(Input.RetryAction(enabled = false))
    }

    /**
     * Starts the fetch again by sending the same input the store emits at startup.
     */
    override fun refresh() {
        store.input.accept(Input.DeclineAction.Start)
    }

    private fun createStore(): Store<Input, TrackingState, Action, Nothing> {
        return StoreFactory.create {

            attachLogging("TrackingPrimerViewModel")

            state {
                initial = TrackingState.Idle
            }

            events {
                initial = {
                    Observable.just(Input.DeclineAction.Start)
                }
            }

            changes {

                reduce { input ->
                    when (input) {
                        // The state is Declining while the load runs, and DeclineRequest triggers
                        // actions.load() in the actions block.
                        Input.DeclineAction.Start -> next(
                            state = TrackingState.Declining,
                            action = Action.DeclineRequest
                        )
                        is Input.DeclineAction.Result -> next(state = TrackingState.Loading(message = input.message))
                        // A failed load ends in Error, which isError reports, and no action
                        // follows.
                        Input.DeclineAction.Failed -> next(state = TrackingState.Error)
                        is Input.RetryAction -> next(
                            state = TrackingState.Granting(message = this.message),
                            action = Action.GrantRequest(enabled = input.enabled)
                        )
                        Input.RetryAction.Succeeded -> next(state = TrackingState.Success(message = this.message))
                        // A failed retry returns to Loading with the same message and emits
                        // ResultRequest, which the watcher forwards to navigationEvents.
                        Input.RetryAction.Failed -> next(
                            state = TrackingState.Loading(message = this.message),
                             action = Action.ResultRequest
                        )
                    }
                }

            }


            actions {

                // switchMapSingle drops an older load that is still running when a newer
                // DeclineRequest arrives.
                perform<Action.DeclineRequest> {
                    switchMapSingle {
                        actions.load().map { result ->
                            when (result) {
                                is FetchResult.Success -> Input.DeclineAction.Result(result.privacyPolicyUrl)
                                FetchResult.Error -> Input.DeclineAction.Failed
                            }
                        }
                    }
                }

                perform<Action.GrantRequest> {
                    // Passes the flag from startLoading or stopLoading to actions.retry and maps
                    // the outcome back into an input.
                    switchMapSingle { action ->
                        actions.retry(action.enabled).map { result ->
                            when (result) {
                                LoadResult.Success -> Input.RetryAction.Succeeded
                                LoadResult.Error -> Input.RetryAction.Failed
                            }
                        }
                    }
                }

                // Side effect only: forwards the request to the navigation stream.
                watch<Action.ResultRequest> {
                    actionsSubject.accept(Unit)
                }
            }

        }
    }

}
