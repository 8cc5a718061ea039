package ui

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Has accessibility services announce this view as a [role] (e.g. "Button"). */
fun View.applyAccessibilityRole(@StringRes role: Int) {
    val roleDescription = context.getString(role)
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.roleDescription = roleDescription
        }
    })
}

/** What accessibility services read out for this view. */
fun View.applyAccessibilityContentDescription(description: CharSequence) {
    contentDescription = description
}
