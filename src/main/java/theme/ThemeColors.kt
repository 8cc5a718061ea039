package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** The app colours, called as a function. */
@Composable
@ReadOnlyComposable
fun colors(): AppColors = LocalAppColors.current
