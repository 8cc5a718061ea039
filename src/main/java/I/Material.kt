/*
 * Calls Compose Material components and theme values from flat argument lists that end in a
 * Composer, change flags and a default mask. Each component wrapper runs its call through
 * invokeComposable with the passed composer, theme reads go through readComposable, and slot
 * lambdas of the form (Composer, Int) -> Unit become composables through composable. A set mask
 * bit n gives parameter n, counted from zero, the library's default; a clear bit takes the
 * argument, with Any-typed colours and text units cast and a null modifier falling back to
 * Modifier. p0_2 wraps the theme's colours and typography in Palette and TypeScale, which expose
 * only the members the screens read.
 */
package I

import Q.composable
import Q.invokeComposable
import Q.readComposable
import androidx.compose.material.Colors
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ListItem
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

// androidx.compose.material under its short names. Arguments flagged in the default mask take the
// library's defaults; a value-class argument arrives as its value or as a placeholder literal.

private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

/**
 * Codes other than 2 and 3, 0 and 1 included, give Clip: overflowOf(2) is Ellipsis, overflowOf(7)
 * is Clip.
 */
private fun overflowOf(value: Int): TextOverflow = when (value) {
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** MaterialTheme */
object p0_2 {
    /**
     * Returns the object itself, so members reached through a belong to the same p0_2.
     */
    val a: p0_2 get() = this
    const val b: Int = 0

    /**
     * Builds a new Palette on each call around the colours readComposable gives for the passed
     * composer.
     */
    fun a(composer: Composer, changed: Int): Palette = Palette(readComposable(composer) { MaterialTheme.colors })

    @Composable
    @JvmName("colors")
    fun a(): Palette = Palette(MaterialTheme.colors)

    fun c(composer: Composer, changed: Int): TypeScale = TypeScale(readComposable(composer) { MaterialTheme.typography })

    @Composable
    @JvmName("typography")
    fun c(): TypeScale = TypeScale(MaterialTheme.typography)

    /** The theme colours the screens read. */
    class Palette(private val colors: Colors) {
        // Only background, as c, and surface, as n, are exposed.
        fun c(): Color = colors.background
        fun n(): Color = colors.surface
    }

    /** The theme text styles the screens read. */
    class TypeScale(private val typography: Typography) {
        /**
         * b, c, k and n map to body1, body2, subtitle2 and subtitle1, so n is subtitle1 while k is
         * subtitle2.
         */
        fun b(): TextStyle = typography.body1
        fun c(): TextStyle = typography.body2
        fun k(): TextStyle = typography.subtitle2
        fun n(): TextStyle = typography.subtitle1
    }
}

/** TextKt */
object l1_2 {
    /**
     * Positions count from text at bit 0, which is never tested because text is always used.
     * Example: default 2 sets bit 1, so the modifier becomes Modifier; with bit 11 clear and
     * overflow 2 the text ellipsizes. A null onTextLayout or style falls back to a no-op and
     * LocalTextStyle.current even when its bit is clear.
     */
    fun b(
        text: String, modifier: Modifier?, color: Any, fontSize: Any, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Any, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Any,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int
    ) = invokeComposable(composer) {
        Text(
            text,
            if (default.isDefault(1)) Modifier else modifier ?: Modifier,
            if (default.isDefault(2)) Color.Unspecified else color as Color,
            if (default.isDefault(3)) TextUnit.Unspecified else fontSize as TextUnit,
            if (default.isDefault(4)) null else fontStyle,
            if (default.isDefault(5)) null else fontWeight,
            if (default.isDefault(6)) null else fontFamily,
            if (default.isDefault(7)) TextUnit.Unspecified else letterSpacing as TextUnit,
            if (default.isDefault(8)) null else textDecoration,
            if (default.isDefault(9)) null else textAlign,
            if (default.isDefault(10)) TextUnit.Unspecified else lineHeight as TextUnit,
            if (default.isDefault(11)) TextOverflow.Clip else overflowOf(overflow),
            if (default.isDefault(12)) true else softWrap,
            if (default.isDefault(13)) Int.MAX_VALUE else maxLines,
            if (default.isDefault(14)) 1 else minLines,
            if (default.isDefault(15) || onTextLayout == null) ({}) else onTextLayout,
            if (default.isDefault(16) || style == null) LocalTextStyle.current else style
        )
    }

    /**
     * Same as b for an AnnotatedString, except that inlineContent takes bit 15, moving
     * onTextLayout to 16 and style to 17; a null inlineContent becomes an empty map.
     */
    fun c(
        text: AnnotatedString, modifier: Modifier?, color: Any, fontSize: Any, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Any, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Any,
        overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        inlineContent: Map<String, androidx.compose.foundation.text.InlineTextContent>?,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, default: Int
    ) = invokeComposable(composer) {
        Text(
            text,
            if (default.isDefault(1)) Modifier else modifier ?: Modifier,
            if (default.isDefault(2)) Color.Unspecified else color as Color,
            if (default.isDefault(3)) TextUnit.Unspecified else fontSize as TextUnit,
            if (default.isDefault(4)) null else fontStyle,
            if (default.isDefault(5)) null else fontWeight,
            if (default.isDefault(6)) null else fontFamily,
            if (default.isDefault(7)) TextUnit.Unspecified else letterSpacing as TextUnit,
            if (default.isDefault(8)) null else textDecoration,
            if (default.isDefault(9)) null else textAlign,
            if (default.isDefault(10)) TextUnit.Unspecified else lineHeight as TextUnit,
            if (default.isDefault(11)) TextOverflow.Clip else overflowOf(overflow),
            if (default.isDefault(12)) true else softWrap,
            if (default.isDefault(13)) Int.MAX_VALUE else maxLines,
            if (default.isDefault(14)) 1 else minLines,
            if (default.isDefault(15) || inlineContent == null) emptyMap() else inlineContent,
            if (default.isDefault(16) || onTextLayout == null) ({}) else onTextLayout,
            if (default.isDefault(17) || style == null) LocalTextStyle.current else style
        )
    }

    /** ProvideTextStyle */
    fun a(style: TextStyle, content: (Composer, Int) -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) { ProvideTextStyle(style, composable(content)) }
}

/** IconKt */
object h0_2 {
    /**
     * Painter and contentDescription, bits 0 and 1, are always used. With bit 3 set the tint is
     * the local content colour with its alpha replaced by LocalContentAlpha, so an opaque red
     * under a content alpha of 0.6 tints at 0.6.
     */
    fun a(
        painter: Painter, contentDescription: String?, modifier: Modifier?, tint: Any,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        Icon(
            painter, contentDescription,
            if (default.isDefault(2)) Modifier else modifier ?: Modifier,
            if (default.isDefault(3)) LocalContentColor.current.copy(alpha = LocalContentAlpha.current) else tint as Color
        )
    }

    /**
     * Same defaults as a, for an ImageVector.
     */
    fun b(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Any,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        Icon(
            imageVector, contentDescription,
            if (default.isDefault(2)) Modifier else modifier ?: Modifier,
            if (default.isDefault(3)) LocalContentColor.current.copy(alpha = LocalContentAlpha.current) else tint as Color
        )
    }
}

/** ListItemKt */
object l0_2 {
    /**
     * text, the last slot, has no bit and is always shown; each optional slot is wrapped by
     * composable only when present, so a null slot stays null and is left out. With bit 3 set the
     * secondary text is single-line.
     */
    @OptIn(ExperimentalMaterialApi::class)
    fun b(
        modifier: Modifier?, icon: ((Composer, Int) -> Unit)?, secondaryText: ((Composer, Int) -> Unit)?,
        singleLineSecondaryText: Boolean, overlineText: ((Composer, Int) -> Unit)?, trailing: ((Composer, Int) -> Unit)?,
        text: (Composer, Int) -> Unit, composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        ListItem(
            if (default.isDefault(0)) Modifier else modifier ?: Modifier,
            if (default.isDefault(1)) null else icon?.let { composable(it) },
            if (default.isDefault(2)) null else secondaryText?.let { composable(it) },
            if (default.isDefault(3)) true else singleLineSecondaryText,
            if (default.isDefault(4)) null else overlineText?.let { composable(it) },
            if (default.isDefault(5)) null else trailing?.let { composable(it) },
            composable(text)
        )
    }
}

/** ContentAlphaKt */
object u_2 {
    /**
     * Hands out the ContentAlpha object, whose c pairs LocalContentAlpha with a value for a
     * CompositionLocalProvider.
     */
    fun a(): ContentAlpha = ContentAlpha

    object ContentAlpha {
        /** LocalContentAlpha provides value */
        fun c(value: Float): ProvidedValue<Float> = LocalContentAlpha provides value
    }
}

/** ProgressIndicatorKt */
object F0_2 {
    fun f(
        modifier: Modifier?, color: Any, backgroundColor: Any, strokeCap: Int,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        // Computed first because the default background derives from it: with bits 1 and 2 set the
        // track is the theme primary at IndicatorBackgroundOpacity, and with only bit 2 set it
        // follows the passed colour instead.
        val indicatorColor = if (default.isDefault(1)) MaterialTheme.colors.primary else color as Color
        LinearProgressIndicator(
            if (default.isDefault(0)) Modifier else modifier ?: Modifier,
            indicatorColor,
            if (default.isDefault(2)) indicatorColor.copy(alpha = ProgressIndicatorDefaults.IndicatorBackgroundOpacity)
            else backgroundColor as Color,
            when {
                // A set bit 3 gives Butt whatever strokeCap holds; otherwise 1 is Round, 2 is
                // Square and any other value Butt.
                default.isDefault(3) -> StrokeCap.Butt
                strokeCap == 1 -> StrokeCap.Round
                strokeCap == 2 -> StrokeCap.Square
                else -> StrokeCap.Butt
            }
        )
    }
}
