/*
 * Runs an email entry screen as a knot store whose reducer moves from Editing to Submitting, then
 * to Idle on success or back to Editing on failure. Public methods post changes into the store.
 * Store actions call the profile edit or push one-off events into eventRelay. The exposed streams
 * read either store state or that relay, and the profile's verified-email flag decides whether a
 * CancelEvent is sent.
 */
package missingemail

import de.halfbit.knot3.knot
import app.flow.attachLogging
import app.flow.flowPerform
import app.flow.observeSuspend
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign
import kotlinx.coroutines.flow.map
import text.ErrorMessage
import profile.EditUserProfileAction
import profile.GetUserProfileAction
import relay.ActionRelay
import resources.StringResources

class MissingEmailViewModel(
    private val getUserProfileAction: GetUserProfileAction,
    private val editUserProfileAction: EditUserProfileAction,
    private val emailValidator: EmailValidator,
) : MissingEmailViewModelContract() {
    /**
     * Carries one-off events outside state, which profileEvents and cancelSingle pick out by type.
     */
    private val eventRelay = ActionRelay.create<Any>()

    private val store = knot<State, Change, Action> {
        attachLogging("MissingEmailViewModel")

        state {
            initial = State.Editing(email = "")
        }

        changes {
            reduce { change ->
                when (this) {
                    is State.Editing -> when (change) {
                        is Change.RetryAction ->
                            copy(email = change.email).only
                        Change.ResultAction ->
                            State.Submitting(email = email) + Action.DeclineRequest(email = email)
                        // a false value from the loaded profile triggers the cancel event
                        is Change.DeclineAction -> if (change.value == false)
                            // Null, from a failed profile load, and true both leave state
                            // unchanged.
                            this + Action.ResultRequest
                        else only
                        else -> unexpected(change)
                    }
                    is State.Submitting -> when (change) {
                        // Success reaches Idle, which completes changeSingle; Failure restores
                        // Editing with the same email and emits GrantRequest.
                        Change.ResultAction.Success ->
                            State.Idle.only
                        is Change.ResultAction.Failure ->
                            State.Editing(email = email) + Action.GrantRequest
                        else -> unexpected(change)
                    }
                    // Idle is terminal, so any change after a successful save goes to unexpected.
                    State.Idle -> unexpected(change)
                }
            }
        }

        actions {
            flowPerform<Action.DeclineRequest> {
                // Turns the edit result into Success or Failure for the Submitting branch.
                map { action ->
                    editUserProfileAction
                        .execute(email = action.email)
                        .map { Change.ResultAction.Success }
                        .getOrElse { Change.ResultAction.Failure }
                }
            }

            // Publishes the update error that profileEvents maps out.
            watch<Action.GrantRequest> {
                eventRelay.accept(
                    MarketingService(
                        error = ErrorMessage.create(StringResources.PROFILE_UPDATE_ERROR),
                    )
                )
            }

            watch<Action.ResultRequest> {
                eventRelay.accept(CancelEvent)
            }
        }

        events {
            observeSuspend {
                getUserProfileAction
                    .execute()
                    .map { Change.DeclineAction(it.hasVerifiedEmail()) }
                    .getOrElse { Change.DeclineAction(null) }
            }
        }
    }

    override val emailSingle = store.state
        .ofType<State.Error>()
        .map { it.message }
        .firstOrError()

    /**
     * Emits Unit once, on the first Idle state, after a successful save.
     */
    override val changeSingle = store.state
        .ofType<State.Idle>()
        .map { Unit }
        .firstOrError()

    override val profileEvents = eventRelay
        .ofType<MarketingService>()
        .map { it.error }

    override val emailChanges = store.state
        .ofType<State.Error>()
        .map { emailValidator.validate(it.message) }
        .distinctUntilChanged()

    /**
     * Only takes effect in Editing; other states reach unexpected.
     */
    override fun submitEmail(email: String) = store.change.accept(Change.RetryAction(email = email))

    /**
     * True while editable, false during Submitting and Idle; repeats are dropped.
     */
    override val stateChanges = store.state
        .map { state -> state is State.Editing }
        .distinctUntilChanged()

    /**
     * In Editing this starts submitting the current email.
     */
    override fun cancel() = store.change.accept(Change.ResultAction)

    /**
     * Completes on the first CancelEvent, which follows a profile reporting no verified email.
     */
    override val cancelSingle = eventRelay
        .ofType<CancelEvent>()
        .map { Unit }
        .firstOrError()

    init {
        lifecycle += store
    }
}
