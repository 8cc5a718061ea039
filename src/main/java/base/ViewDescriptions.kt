package base

import android.view.View
import androidx.annotation.StringRes

/** Sets the string [description] as the view's content description for accessibility services. */
fun View.applyDescription(@StringRes description: Int) {
    contentDescription = context.getString(description)
}

/** The same as [applyDescription]. */
fun View.setDescription(@StringRes description: Int) = applyDescription(description)

/** Marks [views] as headings for accessibility services. */
fun setHeadings(vararg views: View) = views.forEach { it.markAsHeading() }
