/*
 * Checks that showListDialog shows one row per CallableTextItem and that clicking a row runs only
 * that row's callback. A themed activity hosts a headless fragment, the dialog is shown from it,
 * and the main looper is drained after showing and after the click so that posted work has run
 * before the assertions.
 */
package ui.dialog

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import text.ErrorMessage

/** A list dialog as the screens show it: each row's button runs that row's callback. */
@RunWith(RobolectricTestRunner::class)
class ListDialogTest {

    @Test
    fun clickingARowCallsItsCallbackOnly() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The app's own theme, as the manifest gives it to its activity.
        controller.get().setTheme(com.dormeria.R.style.AppTheme)
        val activity = controller.setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so it already has its activity when
        // showListDialog is called on it.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()
        val clicked = mutableListOf<String>()

        val dialog: AlertDialog = fragment.showListDialog(
            ErrorMessage.fromText("Call"),
            listOf(
                CallableTextItem(ErrorMessage.fromText("Driver")) { clicked += "driver" },
                CallableTextItem(ErrorMessage.fromText("Support")) { clicked += "support" },
            ),
        )
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.listView
        assertEquals(2, list.adapter.count)
        assertEquals("Support", list.adapter.getItem(1).toString())
        // Passes row 1's own view and id, as a tap on the second row would.
        list.performItemClick(list.adapter.getView(1, null, list), 1, list.adapter.getItemId(1))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("support"), clicked)
    }
}
