/*
 * Starts the app through AppTest's start screen helpers, opens the Support entry and checks that
 * the support menu lists the client info's rows without a call row, and that tapping the FAQ row
 * opens the help page under the configured base URL.
 */
package app.help.ui

import android.view.View
import android.widget.TextView
import app.di.provision.MainScreenKt
import com.dormeria.AppTest
import com.dormeria.StartScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpMenusTest : AppTest() {
    @Test
    fun supportEntryShowsTheClientInfosRowsAndTheHelpRowOpensItsPage() {
        val activity = StartScreen.start().get()
        StartScreen.openEntry(activity, "Support")
        StartScreen.idle(1000)
        val texts = StartScreen.visibleTexts(activity)
        // The last visible text names the screen on top, here the support menu fragment.
        assertEquals("[screen] SupportMenuFragment", texts.last())
        assertTrue(texts.toString(), texts.containsAll(listOf("Frequently asked questions", "Support website", "Write to us", "Concessionary fare")))
        assertTrue(texts.toString(), "Call us" !in texts)

        val views = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Frequently asked questions", View.FIND_VIEWS_WITH_TEXT) }
        // Of the views holding that text, only a shown TextView is clicked, and single() requires
        // exactly one.
        views.single { it is TextView && it.isShown }.performClick()
        val baseUrl = System.getProperty(MainScreenKt.BASE_URL_PROPERTY)
        // The started intent's data must be the base URL taken from the system property with help
        // appended.
        assertEquals(baseUrl + "help", shadowOf(activity).nextStartedActivity.dataString)
    }
}
