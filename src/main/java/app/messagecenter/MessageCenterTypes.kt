/*
 * Holds the message center's types on two levels. The internal store states, changes and actions
 * work on MarketingMessage models. The public screen states and user events are what the fragment
 * renders and sends. Both levels keep selection as a set of message ids. A row's isSelected is
 * worked out from membership in that set, not stored on the message.
 */
package app.messagecenter

import marketing.MarketingMessage
import text.ErrorMessage
import time.display.TimeFormatter
import time.display.TimeProvider

/** Whether the swipe-to-delete hint is to be shown; UNKNOWN until that is read. */
enum class ShouldDemonstrateSlide { UNKNOWN, YES, NO }

/** The message center's store state. */
internal sealed class PersonalDiscountsState {
    /**
     * Each state carries the swipe-hint flag, so reading the flag does not depend on whether
     * messages have loaded.
     */
    abstract val slideDemonstration: ShouldDemonstrateSlide
    /**
     * The empty defaults let the states that hold no list be read the same way as MessagesState.
     */
    open val messages: List<MarketingMessage> get() = emptyList()
    open val selectedIds: Set<String> get() = emptySet()
    /**
     * Ids of messages removed from the list, kept apart from messages.
     */
    open val removedIds: Set<String> get() = emptySet()

    data class LoadingState(override val slideDemonstration: ShouldDemonstrateSlide) : PersonalDiscountsState()

    /** The inbox is empty. */
    data class LoadedState(
        override val slideDemonstration: ShouldDemonstrateSlide,
        val isEnablingMarketing: Boolean,
        val error: ErrorMessage?,
    ) : PersonalDiscountsState()

    /**
     * The only store state that overrides the list, the selection and the removed ids.
     */
    data class MessagesState(
        override val messages: List<MarketingMessage>,
        override val selectedIds: Set<String>,
        override val removedIds: Set<String>,
        override val slideDemonstration: ShouldDemonstrateSlide,
    ) : PersonalDiscountsState()
}

/**
 * One step of the store's reduction. Each subtype describes what happened, not what to show.
 */
internal sealed class MessageCenterChange {
    data class SlideDemonstrationLoaded(val shouldDemonstrate: Boolean) : MessageCenterChange()
    data object InboxEmpty : MessageCenterChange()
    data class MessagesLoaded(val messages: List<MarketingMessage>) : MessageCenterChange()
    data class Select(val id: String) : MessageCenterChange()
    data object SelectAll : MessageCenterChange()
    data class Deselect(val id: String) : MessageCenterChange()
    data object DeselectAll : MessageCenterChange()

    /**
     * Failed is nested only for naming. It extends MessageCenterChange directly, not
     * EnableMarketing, and is written as EnableMarketing.Failed.
     */
    data object EnableMarketing : MessageCenterChange() {
        data object Failed : MessageCenterChange()
    }
}

/**
 * Work the store has to carry out outside the reduction; enabling marketing is the only such work
 * here.
 */
internal sealed class MessageCenterAction {
    data object EnableMarketing : MessageCenterAction()
}

/** What the message center shows. */
sealed class PaymentMethodState {
    /**
     * Null except in LoadedState, the only screen state that overrides it.
     */
    open val error: ErrorMessage? get() = null

    data object LoadingState : PaymentMethodState()

    /** The inbox is empty; marketing can be enabled unless that is under way. */
    data class LoadedState(val canEnableMarketing: Boolean, override val error: ErrorMessage?) : PaymentMethodState()

    /** The messages, newest first. */
    data class ErrorState(val messages: List<MessageUi>, val selectedIds: Set<String>) : PaymentMethodState()

    data class MessageUi(
        val id: String,
        val title: String,
        val body: String,
        val date: CharSequence,
        val isSelected: Boolean,
    ) {
        companion object {
            /**
             * The date is formatted in the time provider's zone, with the short-or-today style.
             * Example: for selectedIds {"m1", "m3"}, message "m1" maps with isSelected true and
             * "m2" with false.
             */
            fun from(
                message: MarketingMessage,
                selectedIds: Set<String>,
                timeProvider: TimeProvider,
                timeFormatter: TimeFormatter,
            ) = MessageUi(
                message.id,
                message.title,
                message.body,
                timeFormatter.format(message.date, timeProvider.zone(), TimeFormatter.DateStyle.DATE_SHORT_OR_TODAY),
                message.id in selectedIds,
            )
        }
    }
}

/** What the user does in the message center. */
sealed class PersonalDiscountSource {
    /**
     * Carries the whole set of ids, so one event deletes several messages.
     */
    data class Delete(val ids: Set<String>) : PersonalDiscountSource()
    data class Select(val id: String) : PersonalDiscountSource()
    data object SelectAll : PersonalDiscountSource()
    data class Deselect(val id: String) : PersonalDiscountSource()
    data object DeselectAll : PersonalDiscountSource()

    /** The swipe-to-delete hint was shown. */
    data object Grant : PersonalDiscountSource()
    data object EnableMarketing : PersonalDiscountSource()
}
