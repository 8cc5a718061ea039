/*
 * Adds the layout-stable and hide-navigation layout flags to a window's decor view, reached from a
 * window, an activity or a dialog. OR-ing keeps any flags that are already set.
 */
package insets

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window

internal object EdgeToEdgeUtils {

    private fun applyEdgeToEdgeFlags(window: Window) {
        val decorView = window.decorView
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    }

    fun enableEdgeToEdge(window: Window) {
        applyEdgeToEdgeFlags(window)
    }

    fun enableEdgeToEdge(activity: Activity) {
        applyEdgeToEdgeFlags(activity.window)
    }

    fun enableEdgeToEdge(dialog: Dialog) {
        applyEdgeToEdgeFlags(dialog.requireWindow())
    }

    /**
     * Throws IllegalStateException when the dialog's window is null.
     */
    fun Dialog.requireWindow(): Window =
        window ?: error("Call this function when attached to window only. Window is not attached to: $this")
}
