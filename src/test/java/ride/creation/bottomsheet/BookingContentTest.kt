package ride.creation.bottomsheet

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.payment.selection.BookingContentModel
import app.payment.selection.BottomModel
import app.payment.selection.HeaderModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import text.ErrorMessage
import theme.AppTheme
import warnings.Warning

/** The decompiled booking sheet, composed through the Compose runtime, draws its parts and books on the button. */
@RunWith(RobolectricTestRunner::class)
class BookingContentTest {

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    private fun SemanticsNode.find(text: String): SemanticsNode? =
        if (config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) this
        else children.firstNotNullOfOrNull { it.find(text) }

    @Test
    fun bookingSheetDrawsHeaderWarningAndBooksOnTheButton() {
        var booked = 0
        var info = 0
        val model = BookingContentModel(
            HeaderModel.Ride(ErrorMessage.fromText("Main Station → Airport"), ErrorMessage.fromText("Today 14:05"), ErrorMessage.fromText("2 passengers")),
            listOf(Warning(ErrorMessage.fromText("Only 1 seat left"))),
            BottomModel(true, ErrorMessage.fromText("Shuttle"), ErrorMessage.fromText("4.50 €"), showInfo = true, onBookClick = { booked++ }, onInfoClick = { info++ }),
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent { AppTheme { BookingContent(model, currentComposer, 0) } }
        shadowOf(Looper.getMainLooper()).idle()
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

        assertEquals(
            listOf("Main Station → Airport", "Today 14:05", "2 passengers", "Only 1 seat left", "Shuttle", "4.50 €", "Book ride"),
            root.texts(),
        )
        var button: SemanticsNode? = root.find("Book ride")
        while (button!!.config.getOrNull(SemanticsActions.OnClick) == null) button = button.parent
        button.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1 to 0, booked to info)
    }
}
