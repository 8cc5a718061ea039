/*
 * Runs a message center screen: it feeds the message stream, a slide-demonstration check and user
 * selection events into a knot state machine, and exposes the result as a screen model. Loaded
 * messages, selected ids and removed ids are held in PersonalDiscountsState. The reducer turns
 * each MessageCenterChange into a new state; for enabling marketing it also emits an action, and a
 * failure of that action comes back as a change. Every knot state goes through mapState to build
 * the PaymentMethodState published as state, and any error it carries is published again through
 * errors. UI events enter only through onEvent.
 */
package app.messagecenter

import androidx.lifecycle.viewModelScope
import time.display.TimeFormatter
import time.display.TimeProvider
import base.BaseViewModel
import de.halfbit.knot3.knot
import text.ErrorMessage
import flowext.toSharedEvents
import io.reactivex.rxjava3.kotlin.plusAssign
import app.flow.flowPerform
import knotext.flowSource
import knotext.logging
import knotext.suspendSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import resources.StringResources
import result.Result as Outcome
import slidemessage.RegisterDemonstratedSlideMessageAction
import slidemessage.ShouldDemonstrateSlideMessageAction
import marketing.DeleteMarketingMessagesAction
import marketing.LoginListener
import marketing.CreditCardState

/**
 * The message stream and the demonstration check have no val, so they are read only inside the
 * knot builder below and are not kept as fields.
 */
class MessageCenterViewModel(
    streamMarketingMessagesAction: CreditCardState,
    shouldDemonstrateSlideMessageAction: ShouldDemonstrateSlideMessageAction,
    private val registerDemonstratedSlideMessageAction: RegisterDemonstratedSlideMessageAction,
    private val deleteMarketingMessagesAction: DeleteMarketingMessagesAction,
    private val setMarketingForUserAction: LoginListener,
    private val timeProvider: TimeProvider,
    private val timeFormatter: TimeFormatter,
) : BaseViewModel() {

    /**
     * The knot is added to disposables, so it is disposed together with them.
     */
    private val knot = knot<PersonalDiscountsState, MessageCenterChange, MessageCenterAction> {
        logging("MessageCenter")
        state {
            // The slide demonstration stays UNKNOWN until SlideDemonstrationLoaded arrives.
            initial = PersonalDiscountsState.LoadingState(ShouldDemonstrateSlide.UNKNOWN)
        }
        events {
            // This source runs independently of the message stream, so its change may arrive
            // before or after any messages, and the reducer accepts it in every state.
            suspendSource {
                MessageCenterChange.SlideDemonstrationLoaded(shouldDemonstrateSlideMessageAction.execute())
            }
            flowSource {
                streamMarketingMessagesAction.execute().map { inbox ->
                    when (inbox) {
                        // A disabled inbox is not a supported input here; error() throws
                        // IllegalStateException inside the stream mapping.
                        CreditCardState.Inbox.Disabled -> error("Does not support disabled inbox")
                        CreditCardState.Inbox.Enabled.Empty -> MessageCenterChange.InboxEmpty
                        is CreditCardState.Inbox.Enabled.Messages -> MessageCenterChange.MessagesLoaded(inbox.messages)
                    }
                }
            }
        }
        changes {
            // Selection changes require MessagesState. EnableMarketing acts only in LoadedState:
            // it sets isEnablingMarketing, clears the error and emits the EnableMarketing action.
            // Its Failed change resets the flag and sets ENABLE_MARKETING_ERROR. In the other
            // states both changes leave the state as it is.
            reduce { change ->
                when (change) {
                    // An empty inbox replaces any state, including a message list and its
                    // selection, with a LoadedState that keeps only the slide demonstration.
                    MessageCenterChange.InboxEmpty ->
                        PersonalDiscountsState.LoadedState(slideDemonstration, false, null).only
                    is MessageCenterChange.SlideDemonstrationLoaded -> {
                        val demonstration = if (change.shouldDemonstrate) {
                            ShouldDemonstrateSlide.YES
                        } else {
                            ShouldDemonstrateSlide.NO
                        }
                        // copy exists per subtype, so each branch copies its own type to keep
                        // every field except slideDemonstration.
                        when (this) {
                            is PersonalDiscountsState.LoadingState -> copy(slideDemonstration = demonstration).only
                            is PersonalDiscountsState.MessagesState -> copy(slideDemonstration = demonstration).only
                            is PersonalDiscountsState.LoadedState -> copy(slideDemonstration = demonstration).only
                        }
                    }
                    is MessageCenterChange.MessagesLoaded -> {
                        // messages, selectedIds and removedIds are read from the current state
                        // whatever its subtype. Example: current ids A, B, C with A and B
                        // selected, and a new list of A and C. B disappears, so the messages
                        // become A, C, B ordered newest first, selectedIds becomes {A} and
                        // removedIds gains B.
                        val loadedIds = change.messages.map { it.id }
                        // Messages that are no longer delivered stay in the list and are marked as removed
                        val disappearedMessages = messages.filter { it.id !in loadedIds }
                        val disappearedIds = disappearedMessages.map { it.id }
                        PersonalDiscountsState.MessagesState(
                            (change.messages + disappearedMessages).sortedByDescending { it.date.toEpochMilli() },
                            selectedIds - disappearedIds,
                            removedIds + disappearedIds,
                            slideDemonstration,
                        ).only
                    }
                    is MessageCenterChange.Select -> {
                        // unexpected must not return, which is what lets the copy below treat this
                        // as a MessagesState.
                        if (this !is PersonalDiscountsState.MessagesState) unexpected(change)
                        copy(selectedIds = selectedIds + change.id).only
                    }
                    is MessageCenterChange.SelectAll -> {
                        if (this !is PersonalDiscountsState.MessagesState) unexpected(change)
                        // This replaces any earlier selection, and removed messages are never
                        // selected: with A, B and C loaded and B removed, the result is {A, C}.
                        copy(selectedIds = messages.map { it.id }.toSet() - removedIds).only
                    }
                    is MessageCenterChange.Deselect -> {
                        if (this !is PersonalDiscountsState.MessagesState) unexpected(change)
                        // Deselecting an id that is not selected leaves the set unchanged.
                        copy(selectedIds = selectedIds - change.id).only
                    }
                    is MessageCenterChange.DeselectAll -> {
                        if (this !is PersonalDiscountsState.MessagesState) unexpected(change)
                        copy(selectedIds = emptySet()).only
                    }
                    is MessageCenterChange.EnableMarketing -> when (this) {
                        is PersonalDiscountsState.LoadingState, is PersonalDiscountsState.MessagesState -> only
                        is PersonalDiscountsState.LoadedState ->
                            copy(isEnablingMarketing = true, error = null) + MessageCenterAction.EnableMarketing
                    }
                    is MessageCenterChange.EnableMarketing.Failed -> when (this) {
                        is PersonalDiscountsState.LoadingState, is PersonalDiscountsState.MessagesState -> only
                        is PersonalDiscountsState.LoadedState -> copy(
                            isEnablingMarketing = false,
                            error = ErrorMessage.fromStringResource(StringResources.ENABLE_MARKETING_ERROR),
                        ).only
                    }
                }
            }
        }
        actions {
            // Each EnableMarketing action calls execute(true). A failure takes LoadedState back
            // out of the enabling state. On success, isEnablingMarketing stays true until a later
            // change replaces the state.
            flowPerform<MessageCenterAction.EnableMarketing> {
                // Only a failure produces a change; success is reflected by the message stream
                mapNotNull {
                    when (setMarketingForUserAction.execute(true)) {
                        is Outcome.Failure -> MessageCenterChange.EnableMarketing.Failed
                        is Outcome.Success -> null
                    }
                }
            }
        }
    }.also { disposables += it }

    /**
     * The initial value comes from blockingFirst, which waits on the calling thread for the knot's
     * first state. Eagerly starts collecting in viewModelScope at once.
     */
    val state: StateFlow<PaymentMethodState> =
        knot.state.asFlow()
            .map { mapState(it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, mapState(knot.state.blockingFirst()))

    /**
     * This collects knot.state separately from state and maps each state again. The error of every
     * mapped state that carries one is passed to toSharedEvents.
     */
    val errors: Flow<ErrorMessage> =
        knot.state.asFlow()
            .map { mapState(it) }
            .mapNotNull { it.error }
            .toSharedEvents(viewModelScope)

    /**
     * LoadingState maps to a fixed value. LoadedState passes the negated isEnablingMarketing flag
     * and its error. MessagesState drops removed messages, sorts the rest newest first and builds
     * each MessageUi with the selection and the time helpers, so messages marked as removed stay
     * in the knot state but never reach the screen.
     */
    private fun mapState(state: PersonalDiscountsState): PaymentMethodState {
        return when (state) {
            is PersonalDiscountsState.LoadingState -> PaymentMethodState.LoadingState
            is PersonalDiscountsState.LoadedState -> PaymentMethodState.LoadedState(
                !state.isEnablingMarketing,
                state.error
            )
            is PersonalDiscountsState.MessagesState -> PaymentMethodState.ErrorState(
                state.messages
                    .filter { it.id !in state.removedIds }
                    .sortedByDescending { it.date.toEpochMilli() }
                    .map { PaymentMethodState.MessageUi.from(it, state.selectedIds, timeProvider, timeFormatter) },
                state.selectedIds
            )
        }
    }

    /**
     * Selection and EnableMarketing events go through knot.change. Delete and Grant call their
     * actions directly and leave the knot state untouched, so any change to the list after a
     * deletion can only come back through the message stream.
     */
    fun onEvent(event: PersonalDiscountSource) {
        viewModelScope.launch {
            when (event) {
                is PersonalDiscountSource.Delete -> deleteMarketingMessagesAction.execute(event.ids)
                is PersonalDiscountSource.Select -> knot.change.accept(MessageCenterChange.Select(event.id))
                is PersonalDiscountSource.SelectAll -> knot.change.accept(MessageCenterChange.SelectAll)
                is PersonalDiscountSource.Deselect -> knot.change.accept(MessageCenterChange.Deselect(event.id))
                is PersonalDiscountSource.DeselectAll -> knot.change.accept(MessageCenterChange.DeselectAll)
                is PersonalDiscountSource.Grant -> registerDemonstratedSlideMessageAction.execute()
                is PersonalDiscountSource.EnableMarketing -> knot.change.accept(MessageCenterChange.EnableMarketing)
            }
        }
    }

}
