package base

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

/** Marks the view as a heading for accessibility services. */
fun View.markAsHeading() = ViewCompat.setAccessibilityHeading(this, true)

/** Draws the text as a link: underlined, in [color]. */
fun TextView.setLinkStyle(@ColorRes color: Int) {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    setTextColor(ContextCompat.getColor(context, color))
}
