package accessibility

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/** Moves the accessibility focus (what a screen reader reads next) to this view. */
fun View.focusForAccessibility() {
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
}
