package snackbar

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

object ViewUtils {

    /**
     * Shows [content] in a snackbar that stays until it is dismissed. The snackbar is anchored to
     * the activity's anchor view when it provides one.
     */
    fun snackbar(activity: Activity, content: View): Snackbar {
        val snackbar = Snackbar.make(anchorOf(activity), "", Snackbar.LENGTH_INDEFINITE)
        val layout = snackbar.view as ViewGroup
        layout.setPadding(0, 0, 0, 0)
        // The custom content replaces the standard text and action.
        for (i in 0 until layout.childCount) {
            layout.getChildAt(i).visibility = View.GONE
        }
        layout.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        snackbar.show()
        return snackbar
    }

    /** A text snackbar, not shown yet; [action] is the label and handler of its button. */
    fun messageSnackbar(
        activity: Activity,
        message: CharSequence,
        duration: Int = Snackbar.LENGTH_LONG,
        action: Pair<CharSequence, () -> Unit>? = null
    ): Snackbar {
        val snackbar = Snackbar.make(anchorOf(activity), message, duration)
        action?.let { (label, onClick) -> snackbar.setAction(label) { onClick() } }
        return snackbar
    }

    fun messageSnackbar(
        activity: Activity,
        @StringRes message: Int,
        duration: Int = Snackbar.LENGTH_LONG,
        action: Pair<CharSequence, () -> Unit>? = null
    ): Snackbar = messageSnackbar(activity, activity.getText(message), duration, action)

    private fun anchorOf(activity: Activity): View =
        (activity as? SnackbarAnchorProvider)?.getAnchorView() ?: activity.window.decorView
}
