/*
 * Checks how EdgeToEdgeHelper.fit changes a view when window insets are dispatched to it. A
 * padding fit adds the inset to the view's starting padding on that one edge, and a bottom fit on
 * a Space sets its height to the bottom inset. Each view has padding (1, 2, 3, 4) and sits in the
 * activity's content root, and the insets are 50 at the top and 80 at the bottom.
 */
package ui.insets

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.Space
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The insets helper as the fragments use it: fit views to edges, then apply. */
@RunWith(RobolectricTestRunner::class)
class EdgeToEdgeHelperTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = FrameLayout(activity).also { activity.setContentView(it) }
    private val insets = WindowInsetsCompat.Builder()
        .setSystemWindowInsets(Insets.of(0, 50, 0, 80))
        .build()

    private fun newView(): View = View(activity).apply {
        setPadding(1, 2, 3, 4)
        root.addView(this)
    }

    @Test
    fun topFitPadsOnlyTheTop() {
        val appBar = newView()
        EdgeToEdgeHelper(activity.window).apply {
            fit(appBar) { InsetsFit.Top }
            applyInsets()
        }
        ViewCompat.dispatchApplyWindowInsets(appBar, insets)

        // Top padding 2 plus the top inset 50 gives 52, while the other sides keep 1, 3 and 4.
        assertEquals(listOf(1, 52, 3, 4), appBar.paddings())
    }

    @Test
    fun bottomFitPadsOnlyTheBottom() {
        val list = newView()
        EdgeToEdgeHelper(activity.window).apply {
            fit(list) { InsetsFit.InsetsFitBottom }
            applyInsets()
        }
        ViewCompat.dispatchApplyWindowInsets(list, insets)

        // Bottom padding 4 plus the bottom inset 80 gives 84.
        assertEquals(listOf(1, 2, 3, 84), list.paddings())
    }

    @Test
    fun combinedFitPadsBothEdgesFromTheInitialPadding() {
        val content = newView()
        // This test never calls applyInsets, so it expects fit alone to act on the dispatched
        // insets.
        val helper = EdgeToEdgeHelper(activity.window)
        helper.fit(content) { InsetsFit.InsetsFitTop.of(InsetsFit.InsetsFitBottom) }
        ViewCompat.dispatchApplyWindowInsets(content, insets)
        // A second dispatch starts again from the padding the view had when fitted.
        ViewCompat.dispatchApplyWindowInsets(content, insets)

        // Had the second dispatch added to the already padded view, top would read 102 and bottom
        // 164.
        assertEquals(listOf(1, 52, 3, 84), content.paddings())
    }

    @Test
    fun bottomSpaceTakesTheBottomInsetAsItsHeight() {
        val space = Space(activity).also { root.addView(it, FrameLayout.LayoutParams(10, 0)) }
        EdgeToEdgeHelper(activity.window).fit(space) { InsetsFit.Bottom }
        ViewCompat.dispatchApplyWindowInsets(space, insets)

        assertEquals(80, space.layoutParams.height)
    }

    private fun View.paddings() = listOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
}
