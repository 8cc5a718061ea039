/*
 * Drives the privacy settings screens of a started app and checks each change against what the
 * backend then returns. Each test starts the main activity through StartScreen and opens the
 * privacy settings from the Account entry. It then acts on a view or Compose node and uses
 * idleUntil to wait for the backend to reflect the change before asserting. The helpers read the
 * user and the notification settings from UserModule's backend service, blocking with runBlocking
 * and casting the result to ApiResult.Success.
 */
package user.privacy.settings

import analytics.AnalyticsComponentHolder
import analytics.TrackingStatus
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.R
import com.dormeria.StartScreen
import com.dormeria.StartScreen.Companion.currentScreen
import com.dormeria.StartScreen.Companion.idleUntil
import com.dormeria.texts
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import marketing.settings.ui.MarketingSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import types.NotificationChannel
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrivacySettingsFragmentTest : AppTest() {
    /**
     * A result other than Success fails the cast with ClassCastException, so the test fails here.
     */
    private fun user() = runBlocking { (UserModule.instance().backendService().getAuthenticatedUser() as ApiResult.Success).value }

    /** The privacy settings, as the Account entry opens them. */
    private fun MainActivity.openPrivacySettings(): PrivacySettingsFragment {
        StartScreen.openEntry(this, "Account")
        currentScreen(this).requireView().findViewById<android.view.View>(R.id.privacySettingsButton)!!.performClick()
        // Waits for the navigation the click starts, so that currentScreen below is already the
        // privacy screen.
        idleUntil { currentScreen(this) is PrivacySettingsFragment }
        return currentScreen(this) as PrivacySettingsFragment
    }

    @Test
    fun turningTrackingOnSavesTheConsentAndSwitchesAnalyticsOn() {
        val activity = StartScreen.start().get()
        val privacy = activity.openPrivacySettings()
        val switch = privacy.binding.tracking.trackingSwitch
        idleUntil { privacy.binding.tracking.root.isShown }
        assertFalse(user().analyticsTracking || switch.isChecked())

        switch.toggle()
        idleUntil { user().analyticsTracking }

        assertTrue(user().analyticsTracking)
        idleUntil { switch.isChecked() }
        assertTrue(switch.isChecked())
        val status = AnalyticsComponentHolder.instance.trackingConfiguration.observeStatus()
        // The filter skips any earlier statuses the observable emits. If Active doesn't come
        // within 30 seconds, the timeout error makes blockingFirst throw.
        assertEquals(TrackingStatus.Active, status.filter { it == TrackingStatus.Active }.timeout(30, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    @OptIn(ExperimentalComposeUiApi::class)
    fun marketingSettingsTurnNewsAndOffersOn() {
        val activity = StartScreen.start().get()
        val privacy = activity.openPrivacySettings()
        privacy.binding.marketingSettings.performClick()
        idleUntil { currentScreen(activity) is MarketingSettingsFragment }
        val settings = currentScreen(activity) as MarketingSettingsFragment
        val compose = (settings.view as ViewGroup).getChildAt(0) as ViewRootForTest
        compose.measureAndLayoutForTest()
        // Runs the switch's click action directly rather than a touch; the !! fails if no
        // clickable node follows the title or it has no action.
        compose.semanticsOwner.unmergedRootSemanticsNode.switchFor("News and offers")!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { user().marketingApproved == true }
        assertEquals(true, user().marketingApproved)
    }

    private fun rideUpdateChannels() = runBlocking {
        (UserModule.instance().backendService().getNotificationSettings() as ApiResult.Success).value.single().channels
    }

    /** The ride updates' check box of [channel]. */
    private fun RideUpdatesFragment.box(channel: String) =
        requireView().findViewById<android.view.ViewGroup>(R.id.notificationSettingsList)!!.let { list ->
            (0 until list.childCount).map(list::getChildAt).filterIsInstance<android.widget.CheckBox>().firstOrNull { it.text == channel }
        }

    @Test
    fun rideUpdatesChooseTheChannelsOnTheServer() {
        val activity = StartScreen.start().get()
        val privacy = activity.openPrivacySettings()
        idleUntil { privacy.binding.rideUpdatesSection.isShown }
        privacy.binding.rideUpdatesSection.performClick()
        idleUntil { (currentScreen(activity) as? RideUpdatesFragment)?.box("E-mail") != null }
        val rideUpdates = currentScreen(activity) as RideUpdatesFragment
        // Before any change only push is on, so Push notification, E-mail and SMS read true, false
        // and false.
        assertEquals(listOf(true, false, false), listOf("Push notification", "E-mail", "SMS").map { rideUpdates.box(it)!!.isChecked })

        rideUpdates.box("E-mail")!!.performClick()
        idleUntil { NotificationChannel.EMAIL in rideUpdateChannels() }
        // Equality on the whole list also requires PUSH before EMAIL and no SMS.
        assertEquals(listOf(NotificationChannel.PUSH, NotificationChannel.EMAIL), rideUpdateChannels())

        // A change the server doesn't take leaves the box as the server keeps it.
        StartScreen.server.unavailable = true
        try {
            rideUpdates.box("SMS")!!.performClick()
            // performClick on a CheckBox toggles it, so this waits for SMS to read unchecked again
            // once the refused save has been answered.
            idleUntil { rideUpdates.box("SMS")?.isChecked == false }
        } finally {
            // Reset in finally, so that a failing wait doesn't leave StartScreen.server refusing
            // calls for whatever uses it next.
            StartScreen.server.unavailable = false
        }
        assertFalse(rideUpdates.box("SMS")!!.isChecked)
        assertEquals(listOf(NotificationChannel.PUSH, NotificationChannel.EMAIL), rideUpdateChannels())
    }

    /** The clickable switch composed after the text [title]. */
    private fun SemanticsNode.switchFor(title: String): SemanticsNode? {
        // Matches only a child whose whole text list is exactly [title]; a node holding more texts
        // doesn't match.
        val text = children.indexOfFirst { it.texts() == listOf(title) }
        // Returns the first clickable sibling after that text. If this level has no such text, it
        // searches each child's subtree in order and returns the first hit, or null.
        return if (text >= 0) children.drop(text + 1).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null }
        else children.firstNotNullOfOrNull { it.switchFor(title) }
    }
}
