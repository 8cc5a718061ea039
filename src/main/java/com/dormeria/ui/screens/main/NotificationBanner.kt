/*
 * Compose banner for an in-app notification, drawn on a color resource the caller gives, with
 * white content. The icon, a weighted text column and a close button sit in one row. The column
 * takes all the width left between the fixed-size icon and button, so long text wraps instead of
 * pushing the close button aside. The action button appears only when onAction is non-null, and
 * its label is always the shared OK string.
 */
package com.dormeria.ui.screens.main

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R as StringsR

/**
 * An in-app notification: icon, title and message on the notice color, a close button and, when
 * [onAction] is given, an action button.
 */
@Composable
fun NotificationBanner(
    title: String,
    message: String,
    onClose: () -> Unit,
    onAction: (() -> Unit)?,
    @DrawableRes icon: Int,
    @ColorRes color: Int,
) {
    Surface(color = colorResource(color), contentColor = Color.White, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // A null contentDescription leaves the icon out of accessibility, so the texts speak
            // for the banner.
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleSmall)
                Text(message, style = MaterialTheme.typography.bodyMedium)
                // A null onAction removes the button entirely instead of showing a disabled one.
                if (onAction != null) {
                    TextButton(onClick = onAction, modifier = Modifier.align(Alignment.End)) {
                        // The label stays OK whatever the action does. The color is set here
                        // because TextButton would otherwise apply its own content color over the
                        // surface's white.
                        Text(stringResource(StringsR.string.ok), color = Color.White)
                    }
                }
            }
            IconButton(onClick = onClose, modifier = Modifier.size(24.dp)) {
                // Unlike the icon, the close button gets a spoken description, because it has no
                // visible text.
                Icon(Icons.Filled.Close, contentDescription = stringResource(StringsR.string.close))
            }
        }
    }
}
