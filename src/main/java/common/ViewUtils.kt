package common

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

object ViewUtils {
    /** Has accessibility services announce a click on [view] as [label]. */
    fun setAccessibilityClickLabel(view: View, @StringRes label: Int) {
        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_CLICK, view.context.getString(label), null)
    }
}
