/*
 * Builds a MessageCenterViewModel over the marketing adapter's inbox after two messages are
 * delivered, and checks the list it shows: newest first, and without a message once the deletion
 * event for it is handled. The state is driven forward by idling Robolectric's main looper in a
 * loop until the expected state appears or 5 seconds pass. The list arrives in a
 * PaymentMethodState.ErrorState, and the deletion is sent as PersonalDiscountSource.Delete with
 * the ids of the messages to remove.
 */
package app.messagecenter

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import environment.Environment
import java.time.Instant
import marketing.DeleteMessagesAction
import marketing.InboxStreamAction
import marketingadapter.InboxMessage
import marketingadapter.MarketingAdapterFactory
import marketingadapter.MarketingChannel
import marketingadapter.OnShowMessageCenterListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.Result
import time.display.LocalizedTimeFormatter
import time.display.TimeProvider

@RunWith(RobolectricTestRunner::class)
class MessageCenterViewModelTest {

    /** The message center over the marketing inbox, which holds an older and a newer message. */
    private fun viewModelOverTwoMessages(): MessageCenterViewModel {
        // Created for Environment.PRODUCTION with a listener that does nothing, then initialised
        // for the message center channel before any message is delivered.
        val adapter = MarketingAdapterFactory.create(
            RuntimeEnvironment.getApplication(),
            object : OnShowMessageCenterListener { override fun onShowMessageCenter(event: String) = Unit },
            null,
            Environment.PRODUCTION,
        )
        adapter.initialize(setOf(MarketingChannel.MESSAGE_CENTER))
        adapter.deliver(InboxMessage("a", "Spring offers", "10 % off", Instant.parse("2026-03-01T10:00:00Z")))
        // Message b is a month later than a, so newest first puts its title before a's.
        adapter.deliver(InboxMessage("b", "New stops", "Two more stops", Instant.parse("2026-04-01T10:00:00Z")))
        val time = TimeProvider.system()
        return MessageCenterViewModel(
            InboxStreamAction(adapter), { false }, { }, DeleteMessagesAction(adapter),
            { Result.Success(Unit) }, time, LocalizedTimeFormatter(time, "Today"),
        )
    }

    @Test
    fun inboxMessagesAreShownNewestFirst() {
        val viewModel = viewModelOverTwoMessages()

        var state = viewModel.state.value
        val end = System.currentTimeMillis() + 5_000
        // Ends when the list state appears or the 5-second deadline passes; after a timeout the
        // cast below fails the test.
        while (state !is PaymentMethodState.ErrorState && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            state = viewModel.state.value
        }

        assertEquals(listOf("New stops", "Spring offers"), (state as PaymentMethodState.ErrorState).messages.map { it.title })
    }

    @Test
    fun aDeletedMessageLeavesTheList() {
        val viewModel = viewModelOverTwoMessages()
        // Null for any state other than the list, so idleUntil can wait for the list to appear.
        fun titles() = (viewModel.state.value as? PaymentMethodState.ErrorState)?.messages?.map { it.title }
        fun idleUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 5_000
            while (!condition() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        }
        // The first list is awaited before the delete, so the next wait sees the list change and
        // not its first load.
        idleUntil { titles() != null }

        // Deletes by id; b is the newer message.
        viewModel.onEvent(PersonalDiscountSource.Delete(setOf("b")))
        idleUntil { titles() == listOf("Spring offers") }

        // idleUntil returns quietly on timeout, so this assertion is what checks the result.
        assertEquals(listOf("Spring offers"), titles())
    }
}
