/*
 * Renders ReadyStateContent inside a Robolectric activity and reads the Compose semantics tree
 * directly instead of using a test rule. texts gathers the tree in pre-order, a node's own texts
 * before its children's, which matches the reading order the assertions expect. find returns the
 * first node in that order carrying an exact text. click climbs from a node to the nearest
 * ancestor with a click action, invokes it, and idles the main looper so the change is composed
 * before the next read. The root is fetched through a lambda each time, so every read sees the
 * tree as it is after the last click.
 */
package ready

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import event.SearchEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.SearchState
import search.SearchState.Ready.Item.LastRide
import search.SearchState.Ready.Section
import theme.AppTheme

/** The location search's ready lists show two entries per section until expanded, and report taps. */
@RunWith(RobolectricTestRunner::class)
class ReadyStateContentTest {

    /**
     * For a node without text whose children carry Airport and Terminal 2, the result is [Airport,
     * Terminal 2].
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    /**
     * Matches whole texts only; null when no node in the subtree carries the text.
     */
    private fun SemanticsNode.find(text: String): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) this
        else children.firstNotNullOfOrNull { it.find(text) }

    private fun SemanticsNode.click() {
        var node: SemanticsNode? = this
        // Text nodes need not be clickable themselves, so the loop walks up the parents; !! below
        // throws when no ancestor has a click action.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun lastRidesShowTwoUntilExpandedAndReportTheTappedRide() {
        val events = mutableListOf<SearchEvent>()
        // Three last rides with favorites hidden: two rides should show, then the expand toggle.
        val state = SearchState.Ready(
            sections = listOf(Section.LastRides(), Section.Favorites(isVisible = false)),
            lastRides = listOf(LastRide("r1", "Main Station", "Platz 1"), LastRide("r2", "Airport", "Terminal 2"), LastRide("r3", "Zoo", "Gate")),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent { AppTheme { ReadyStateContent(state, { events += it }) } }
        shadowOf(Looper.getMainLooper()).idle()
        // The first child of the ComposeView is its root for tests; the unmerged tree keeps each
        // text on its own node.
        val root = { (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }

        // The header counts all 3 rides while only r1 and r2 are drawn.
        assertEquals(listOf("Last rides (3)", "Main Station", "Platz 1", "Airport", "Terminal 2", "Show more"), root().texts())

        // Tapping the second ride's title reports its id, r2, not its position.
        root().find("Airport")!!.click()
        assertEquals(listOf<SearchEvent>(SearchEvent.LastRideClicked("r2")), events)

        // After expanding, the third ride's two lines follow the first two.
        root().find("Show more")!!.click()
        // The toggle below may lie outside the test window, where the lazy list composes nothing.
        assertEquals(listOf("Last rides (3)", "Main Station", "Platz 1", "Airport", "Terminal 2", "Zoo", "Gate"), root().texts().take(7))
    }
}
