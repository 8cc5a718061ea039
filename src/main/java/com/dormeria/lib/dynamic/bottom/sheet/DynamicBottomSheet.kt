package com.dormeria.lib.dynamic.bottom.sheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/** A bottom sheet whose content is replaced as the booking moves from step to step. */
class DynamicBottomSheet @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var content: View? = null

    /** The content view shown now, null before the first [replaceContent]. */
    val contentView: View? get() = content

    /** Shows the layout [contentId] in place of the current content and hands it to [onAttached]. */
    fun replaceContent(contentId: Int, onAttached: (View) -> Unit) {
        content?.let(::removeView)
        val view = LayoutInflater.from(context).inflate(contentId, this, false)
        addView(view)
        content = view
        onAttached(view)
    }
}
