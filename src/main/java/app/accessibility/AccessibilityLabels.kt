package app.accessibility

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** Names what a tap on the view does, as accessibility services announce it. */
fun View.setClickActionLabel(label: String) = labels().apply { clickLabel = label }.install(this)

/** Tells accessibility services what kind of control the view is. */
fun View.setRoleDescription(@StringRes role: Int) = labels().apply { roleDescription = context.getString(role) }.install(this)

private fun View.labels(): Labels = (getTag(com.dormeria.R.id.accessibility_labels) as? Labels) ?: Labels()

/** The view's click label and role, read by one delegate so that setting one keeps the other. */
private class Labels : AccessibilityDelegateCompat() {
    var clickLabel: String? = null
    var roleDescription: String? = null

    fun install(view: View) {
        view.setTag(com.dormeria.R.id.accessibility_labels, this)
        ViewCompat.setAccessibilityDelegate(view, this)
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        clickLabel?.let {
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, it))
        }
        roleDescription?.let { info.roleDescription = it }
    }
}
