/*
 * Extension functions that return fixed Compose values: one arrangement, one alignment and two
 * text styles.
 */
package seriesdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Typography
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle

// Compose members under the short names the screen calls.
internal fun Arrangement.d(): Arrangement.Horizontal = Arrangement.SpaceBetween

internal fun Alignment.Companion.f(): Alignment.Horizontal = Alignment.CenterHorizontally

/**
 * Reads body1 from the given Typography, so the style follows the current theme.
 */
internal fun Typography.b(): TextStyle = body1

internal fun Typography.k(): TextStyle = h6
