/*
 * Composes the options sheet by calling optionsContent directly inside AppTheme, passing
 * currentComposer and 0 as its last two arguments. The tree is then read through the shared texts
 * and clickable helpers. The state holds four texts, a true flag and one boolean storage option.
 * The sheet must list those four texts, then the option's label, then the Continue button. Tapping
 * the second text and Continue must send Destination and then Continue, in that order.
 */
package ride.creation.bottomsheet

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import app.booking.OptionsViewState
import com.dormeria.clickable
import com.dormeria.texts
import app.rideoptions.RideOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import text.ErrorMessage
import theme.AppTheme

/** The decompiled options sheet, composed through the Compose runtime, draws the ride and sends the taps. */
@RunWith(RobolectricTestRunner::class)
class OptionsContentTest {

    @Test
    fun optionsSheetDrawsTheRideAndSendsTheTaps() {
        val bicycle = RideOption.BooleanRideOption("bicycle", "Bicycle", RideOption.Service.STORAGE, null)
        val state = OptionsViewState.Ready(
            ErrorMessage.fromText("Main Station"), ErrorMessage.fromText("Airport"), ErrorMessage.fromText("Now"),
            ErrorMessage.fromText("2 passengers"), true, listOf(bicycle),
        )
        val events = mutableListOf<OptionsEvent>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        // currentComposer and 0 are passed by hand as the composable's extra arguments.
        view.setContent { AppTheme { optionsContent(state, { events += it }, currentComposer, 0) } }
        shadowOf(Looper.getMainLooper()).idle()
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

        assertEquals(listOf("Main Station", "Airport", "Now", "2 passengers", "Bicycle", "Continue"), root.texts())
        // clickable finds the tappable node for each text; the test fails on !! if there is none
        // or its action is null.
        for (text in listOf("Airport", "Continue")) root.clickable(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(listOf(OptionsEvent.Destination, OptionsEvent.Continue), events)
    }
}
