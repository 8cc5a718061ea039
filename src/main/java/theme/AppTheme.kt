/*
 * Defines a light and a dark colour palette and hands the chosen one down the composition through
 * LocalAppColors. AppTheme's invoke picks the palette from one flag, feeds its primary, background
 * and surface into the Material colours, and provides the palette to the content, so the two stay
 * in step. The readers below, from AppTheme.colors to the text styles, read
 * LocalAppColors.current. Outside an AppTheme that value is the local's default, the light
 * palette.
 */
package theme

import Q.invokeComposable
import Q.readComposable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The app's colours, one set for the light and one for the dark theme. */
@Immutable
class AppColors(
    val isLight: Boolean,
    val primary: Color,
    val primaryOnGreyVariant: Color,
    val secondaryOnDisabled: Color,
    val accent: Color,
    val background: Color,
    val surface: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
    val onError: Color,
    val disabled: Color,
    val text: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val link: Color,
    val outline: Color,
    val iconTint: Color,
    val placeholderIcon: Color,
    val topAppBarIcon: Color,
    val progressIndicator: Color,
    val switchThumbChecked: Color,
    val headerText: Color,
    val cardBackground: Color,
    val cardText: Color
) {
    /**
     * Returns the same value as the iconTint property, for callers that use it as a function.
     */
    fun iconTint(): Color = iconTint
}

/** A primary and a secondary colour of one role. */
@Immutable
class ColorPair(val primary: Color, val secondary: Color)

/** AppTheme.colors: the colours grouped by role. */
@Immutable
class AppThemeColors(private val colors: AppColors) {
    /**
     * background pairs the page background with the surface colour; content pairs the primary text
     * colour with the secondary one.
     */
    val background = ColorPair(colors.background, colors.surface)
    val content = ColorPair(colors.textPrimary, colors.textSecondary)
    val onSurface: Color get() = colors.onSurface
    val outline: Color get() = colors.outline
    val progressIndicator: Color get() = colors.progressIndicator
    val iconTint: Color get() = colors.iconTint

    fun iconTint(): Color = colors.iconTint
}

/**
 * Of these colours, only primary, background and surface also reach MaterialTheme; the rest are
 * read through LocalAppColors.
 */
internal val LightAppColors = AppColors(
    isLight = true,
    primary = Color(0xFF1A73E8),
    primaryOnGreyVariant = Color(0xFF1558B0),
    secondaryOnDisabled = Color(0xFF757575),
    accent = Color(0xFF1A73E8),
    background = Color(0xFFF5F5F5),
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF1F1F1F),
    onSurfaceVariant = Color(0xFF5F6368),
    onError = Color(0xFFFFFFFF),
    disabled = Color(0xFFE0E0E0),
    text = Color(0xFF1F1F1F),
    textPrimary = Color(0xFF1F1F1F),
    textSecondary = Color(0xFF5F6368),
    link = Color(0xFF1A73E8),
    outline = Color(0xFFDADCE0),
    iconTint = Color(0xFF5F6368),
    placeholderIcon = Color(0xFFBDC1C6),
    topAppBarIcon = Color(0xFF1F1F1F),
    progressIndicator = Color(0xFF1A73E8),
    switchThumbChecked = Color(0xFF1A73E8),
    headerText = Color(0xFF1F1F1F),
    cardBackground = Color(0xFFFFFFFF),
    cardText = Color(0xFF1F1F1F)
)

internal val DarkAppColors = AppColors(
    isLight = false,
    primary = Color(0xFF8AB4F8),
    primaryOnGreyVariant = Color(0xFFAECBFA),
    secondaryOnDisabled = Color(0xFF9AA0A6),
    accent = Color(0xFF8AB4F8),
    background = Color(0xFF121212),
    surface = Color(0xFF1E1E1E),
    onSurface = Color(0xFFE8EAED),
    onSurfaceVariant = Color(0xFF9AA0A6),
    onError = Color(0xFF000000),
    disabled = Color(0xFF3C4043),
    text = Color(0xFFE8EAED),
    textPrimary = Color(0xFFE8EAED),
    textSecondary = Color(0xFF9AA0A6),
    link = Color(0xFF8AB4F8),
    outline = Color(0xFF5F6368),
    iconTint = Color(0xFF9AA0A6),
    placeholderIcon = Color(0xFF5F6368),
    topAppBarIcon = Color(0xFFE8EAED),
    progressIndicator = Color(0xFF8AB4F8),
    switchThumbChecked = Color(0xFF8AB4F8),
    headerText = Color(0xFFE8EAED),
    cardBackground = Color(0xFF2D2E30),
    cardText = Color(0xFFE8EAED)
)

/**
 * As a static local, a change of the provided palette recomposes everything below the provider,
 * not only the places that read it.
 */
val LocalAppColors = staticCompositionLocalOf { LightAppColors }

object AppTheme {
    /**
     * A new AppThemeColors wrapper is built on each read; it only forwards to the current palette.
     */
    val colors: AppThemeColors
        @Composable @ReadOnlyComposable get() = AppThemeColors(LocalAppColors.current)

    fun colors(composer: Composer, changed: Int): AppThemeColors = readComposable(composer) { colors }

    /** The app's Material theme and colours, dark when the system is. */
    @Composable
    operator fun invoke(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
        val appColors = if (darkTheme) DarkAppColors else LightAppColors
        // Only three Material colours come from the palette; all others keep the darkColors or
        // lightColors defaults.
        val materialColors = if (darkTheme) {
            darkColors(primary = appColors.primary, background = appColors.background, surface = appColors.surface)
        } else {
            lightColors(primary = appColors.primary, background = appColors.background, surface = appColors.surface)
        }
        // The content sits inside both MaterialTheme and the palette provider, so it can read
        // Material typography and the app palette alike. The typography is the library default.
        MaterialTheme(colors = materialColors, typography = Typography()) {
            CompositionLocalProvider(LocalAppColors provides appColors, content = content)
        }
    }

    fun invoke(content: (Composer, Int) -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) { AppTheme(content = Q.composable(content)) }
}

/**
 * The JVM name keeps this function apart from the appColors overload below that takes a Composer.
 */
@Composable
@ReadOnlyComposable
@JvmName("currentAppColors")
fun appColors(): AppColors = LocalAppColors.current

fun appColors(composer: Composer, changed: Int): AppColors = readComposable(composer) { appColors() }

/**
 * The getter is renamed on the JVM because its default name would clash with the getAppColors
 * function below.
 */
val appColors: AppColors
    @Composable @ReadOnlyComposable @JvmName("appColorsValue") get() = LocalAppColors.current

/**
 * This property and the two functions below also return the current palette.
 */
val colors: AppColors
    @Composable @ReadOnlyComposable get() = LocalAppColors.current

@Composable
@ReadOnlyComposable
fun getAppColors(): AppColors = LocalAppColors.current

@Composable
@ReadOnlyComposable
fun themeColors(): AppColors = LocalAppColors.current

/**
 * body1 recoloured with the palette's text colour, so it follows the light or dark theme.
 */
val bodyTextStyle: TextStyle
    @Composable @ReadOnlyComposable get() = MaterialTheme.typography.body1.copy(color = LocalAppColors.current.text)

/**
 * h6 in the palette's primary text colour, set semi-bold.
 */
val titleTextStyle: TextStyle
    @Composable @ReadOnlyComposable get() =
        MaterialTheme.typography.h6.copy(color = LocalAppColors.current.textPrimary, fontWeight = FontWeight.SemiBold)

/**
 * Only the font size changes; the colour stays whatever the Material button style has.
 */
val buttonTextStyle: TextStyle
    @Composable @ReadOnlyComposable get() = MaterialTheme.typography.button.copy(fontSize = 14.sp)
