/*
 * Tests that the message center survives a restart and opens from a push. The first test grants
 * marketing consent and has the marketing tool send a message. It then rebuilds the App over its
 * stored session and checks that the drawer entry returns and that tapping the message shows its
 * body in a dialog. The second test hands a push carrying the message-center key straight to the
 * messaging service and waits for that screen. Both rely on StartScreen to start the app and to
 * idle until a condition holds.
 */
package com.dormeria

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import app.messagecenter.MessageCenterFragment
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import marketingadapter.MarketingAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import push.AppMessagingService

@RunWith(RobolectricTestRunner::class)
class MessageCenterScreenTest : AppTest() {
    @Test
    @OptIn(ExperimentalComposeUiApi::class)
    fun aSignedInUserStillHasTheMessageCenterAfterARestartAndOpensAMessageTheToolSent() {
        val first = StartScreen.start()
        // The user allows the message center; the marketer sends a message.
        runBlocking { app.marketing.AppComponent.instance.marketingStatus.execute(true) }
        // The returned handle is kept so the finally block can withdraw this very message.
        val sent = StartScreen.marketingTool.sendMessage("Spring offers", "10 % off all rides in April")
        // Withdrawing in finally removes the message from the tool even when an assertion fails
        // partway.
        try {
            // The process starts again: its activity ends, and the App builds its graph anew over the session it stored.
            first.pause().stop().destroy()
            (RuntimeEnvironment.getApplication() as App).onCreate()
            val activity = StartScreen.launch().get()
            activity.binding.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false)
            // The entry shows once the restarted app has read the user's consent.
            StartScreen.idleUntil { "[menu] Message center" in StartScreen.visibleTexts(activity) }
            assertTrue("[menu] Message center" in StartScreen.visibleTexts(activity))
            StartScreen.openEntry(activity, "Message center")
            StartScreen.idleUntil { StartScreen.visibleTexts(activity).last() == "[screen] MessageCenterFragment" }

            val screen = StartScreen.currentScreen(activity) as MessageCenterFragment
            // The fragment's first child hosts the composition; as ViewRootForTest its semantics
            // can be read without drawing.
            val compose = (screen.view as ViewGroup).getChildAt(0) as ViewRootForTest
            // The inbox syncs the tool's messages as the screen reads it.
            StartScreen.idleUntil {
                // Under Robolectric nothing lays itself out, so each poll measures first, letting
                // rows synced since the last poll appear.
                compose.measureAndLayoutForTest()
                compose.semanticsOwner.unmergedRootSemanticsNode.clickable("Spring offers") != null
            }
            // The view model's state is read only to make the failure message say why no row
            // showed.
            val state = androidx.lifecycle.ViewModelProvider(screen, di.AppComponent.instance.router)[app.messagecenter.MessageCenterViewModel::class.java].state.value
            (compose.semanticsOwner.unmergedRootSemanticsNode.clickable("Spring offers") ?: error("No message shown; the screen's state: $state"))
                .config[SemanticsActions.OnClick].action!!.invoke()
            StartScreen.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            // The message's body is expected in the dialog's standard message view.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("10 % off all rides in April", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        } finally {
            StartScreen.marketingTool.withdrawMessage(sent)
        }
    }

    @Test
    fun aPushMessageOfTheMarketingToolOpensTheMessageCenter() {
        val activity = StartScreen.start().get()
        val message = RemoteMessage.Builder("app@fcm").addData(MarketingAdapter.SHOW_MESSAGE_CENTER_KEY, "spring_campaign").build()
        // setupService builds the service under Robolectric, and the message is delivered
        // directly, as the push service would deliver it.
        Robolectric.setupService(AppMessagingService::class.java).onMessageReceived(message)
        // The last visible text names the screen on top.
        StartScreen.idleUntil { StartScreen.visibleTexts(activity).last() == "[screen] MessageCenterFragment" }
        assertEquals("[screen] MessageCenterFragment", StartScreen.visibleTexts(activity).last())
    }
}
