package app.ui.personaldiscount

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dormeria.AppTest
import com.dormeria.StartScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalDiscountsFragmentTest : AppTest() {
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    /** Leaves Compose's shared main dispatcher with no frame pending, which would stall later tests. */
    @org.junit.After
    fun idleMainLooper() = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

    @Test
    fun promotionsEntryShowsTheServersDiscounts() {
        val activity = StartScreen.start().get()
        StartScreen.openEntry(activity, "Promotions")
        StartScreen.idle(1500)

        assertEquals("[screen] PersonalDiscountsFragment", StartScreen.visibleTexts(activity).last())
        val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.last()
        val texts = ((screen.requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.texts()
        assertTrue(texts.toString(), "Monthly pass" in texts && "All rides for 30 days\nValid for 30 days" in texts)
    }
}
