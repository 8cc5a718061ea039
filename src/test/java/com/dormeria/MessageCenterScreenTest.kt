package com.dormeria

import androidx.lifecycle.ViewModelProvider
import app.messagecenter.MessageCenterFragment
import app.messagecenter.MessageCenterViewModel
import app.messagecenter.PaymentMethodState
import java.time.Instant
import kotlinx.coroutines.runBlocking
import marketingadapter.InboxMessage
import marketingadapter.MarketingAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageCenterScreenTest : AppTest() {
    /** Leaves Compose's shared main dispatcher with no frame pending, which would stall later tests. */
    @org.junit.After
    fun idleMainLooper() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    @Test
    fun messageCenterEntryOpensTheInboxOfTheMarketingTool() {
        val activity = StartScreen.start().get()
        // The user allows the message center; the marketing tool then delivers a message.
        runBlocking { app.marketing.AppComponent.instance.marketingStatus.execute(true) }
        MarketingAdapterFactory.current!!.deliver(InboxMessage("m1", "Spring offers", "10 % off", Instant.now()))
        StartScreen.idle(500)
        StartScreen.openEntry(activity, "Message center")
        StartScreen.idle(1000)

        assertEquals("[screen] MessageCenterFragment", StartScreen.visibleTexts(activity).last())
        val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.last() as MessageCenterFragment
        val viewModel = ViewModelProvider(screen, di.AppComponent.instance.router)[MessageCenterViewModel::class.java]
        val state = viewModel.state.value as PaymentMethodState.ErrorState
        assertEquals(listOf("Spring offers"), state.messages.map { it.title })
    }
}
