@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package seriesdetail

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import text.ErrorMessage
import theme.AppTheme
import ixvilin.R

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BookingSeriesDetailScreenTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    @Test
    fun showsEachRideOfTheSeriesAndOpensTheBookedOne() {
        val ride = { id: String?, title: String ->
            ScreenState.Loaded.RideUiModel(id, ErrorMessage.fromText(title), ErrorMessage.fromText("08:00"), R.drawable.ic_close, true)
        }
        val state = ScreenState.Loaded(
            ErrorMessage.fromText("Weekly to work"), ErrorMessage.fromText("2 rides"),
            listOf(ride("ride-1", "Mon 3 Feb"), ride(null, "Mon 10 Feb")),
            showsWarningOnRideClick = false, isButtonEnabled = false,
        )
        val events = mutableListOf<SeriesDetailEvent>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent { AppTheme { BookingSeriesDetailScreen(state, SnackbarHostState()) { events += it } } }
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode.all()

        val texts = nodes.map { it.text() }.filter { it.isNotEmpty() }
        assertEquals(listOf("Weekly to work", "2 rides", "Mon 3 Feb", "08:00", "Mon 10 Feb", "08:00", "Retry"), texts)
        // Both cards are enabled; only the booked ride sends an event (the retry button is disabled).
        nodes.filter { SemanticsProperties.Disabled !in it.config }
            .mapNotNull { it.config.getOrNull(SemanticsActions.OnClick) }.forEach { it.action?.invoke() }
        assertEquals(listOf<SeriesDetailEvent>(SeriesDetailEvent.RideClicked("ride-1")), events)
    }
}
