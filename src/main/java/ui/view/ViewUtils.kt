package ui.view

import android.view.View
import androidx.annotation.StringRes

object ViewUtils {
    /** What accessibility services read out for [view]. */
    fun setDescription(view: View, @StringRes description: Int) {
        view.contentDescription = view.context.getString(description)
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
