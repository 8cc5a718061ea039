/*
 * Shows text in the theme's link colour, clickable only when a callback is supplied. An underline
 * is added when the system reports accessibility as enabled, so the link is not marked by colour
 * alone.
 */
package app.webview

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.clickable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import theme.appColors

@Composable
public fun Link(
    text: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = if (onClick != null) {
            modifier.clickable(onClick = onClick)
        } else {
            // A null onClick leaves the text without click handling or click semantics.
            modifier
        },
        color = appColors().link,
        style = run {
            val style = MaterialTheme.typography.body2
            // Checked during composition only, so a change in accessibility state shows up at the
            // next recomposition.
            if (LocalContext.current.isAccessibilityEnabled) {
                style.copy(textDecoration = TextDecoration.Underline)
            } else {
                style
            }
        },
    )
}

private val Context.isAccessibilityEnabled: Boolean
    get() {
        return (this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled
    }
