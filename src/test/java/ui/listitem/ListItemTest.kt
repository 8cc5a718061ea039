/*
 * Composes ListItemWithIcon and ListItemWithLeadingIconRes under AppTheme in a ComposeView and
 * checks the texts in their semantics tree, in tree order. The items take an explicit Composer and
 * bit masks, so compiled casts each content lambda to the (Composer, Int) -> Unit form the call
 * takes. textsOf drains the main looper so composition has run, then reads the unmerged semantics
 * from the Compose root view.
 */
package ui.listitem

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.AppTheme

/** The decompiled list items, composed through the Compose runtime, draw the texts they are given. */
@RunWith(RobolectricTestRunner::class)
class ListItemTest {

    @Suppress("UNCHECKED_CAST")
    private fun compiled(content: @Composable () -> Unit) = content as (Composer, Int) -> Unit

    private fun textsOf(content: @Composable () -> Unit): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent { AppTheme { content() } }
        shadowOf(Looper.getMainLooper()).idle()
        // The ComposeView's first child is its Compose root; in the unmerged tree each Text keeps
        // its own node instead of being merged into a parent.
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        return root.texts()
    }

    /**
     * Gives a node's own texts first, then each child's subtree depth-first, so the headline "Pay
     * with credits" is listed before the trailing "2 credits".
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    @Test
    fun listItemWithIconDrawsItsTextAndTrailingContent() {
        val texts = textsOf {
            // modifier, icon and leading are defaulted (bits 0-2 of changed1).
            ListItemWithIcon(
                null, null, null, true,
                compiled { Text("2 credits") },
                compiled { Text("Pay with credits") },
                currentComposer, 0, 0b111
            )
        }

        assertEquals(listOf("Pay with credits", "2 credits"), texts)
    }

    @Test
    fun leadingContentIsDrawnAsSecondaryText() {
        val texts = textsOf {
            // Read with the same bit-per-parameter convention as the comment above, 0b10011 marks
            // the first, second and fifth arguments as defaulted, and those are the three passed
            // as null.
            ListItemWithLeadingIconRes(
                null, null,
                compiled { Text("Expires 12/30") },
                true, null,
                compiled { Text("Visa 4242") },
                currentComposer, 0, 0b10011
            )
        }

        assertEquals(listOf("Visa 4242", "Expires 12/30"), texts)
    }
}
