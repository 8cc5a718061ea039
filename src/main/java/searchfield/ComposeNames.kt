/*
 * Gives five Compose theme and keyboard values one-letter aliases, each just returning the named
 * member, visible only inside this module.
 */
package searchfield

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

// Compose members under the short names the search field calls
internal fun Typography.b(): TextStyle = body1
internal fun Colors.c(): Color = background
internal fun Color.Companion.f(): Color = Transparent
internal fun KeyboardType.Companion.i(): KeyboardType = Text
internal fun ImeAction.Companion.e(): ImeAction = Search
