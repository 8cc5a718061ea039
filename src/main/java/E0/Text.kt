/*
 * Builds Compose text values, namely annotated strings, span styles and edited copies of text
 * styles, from flat argument lists closed by a bit mask. isDefault tests bit n of the mask for the
 * argument in position n, counted from zero, so the parameter order must stay in step with the bit
 * numbers. In z_2 a set bit gives Color.Unspecified, TextUnit.Unspecified or null; in G_2.c it
 * keeps the style's own value, while a clear bit always takes the argument, even a null one, which
 * clears that field in the copy. For example, mask 5 to z_2 sets bits 0 and 2, so color becomes
 * Color.Unspecified and fontWeight null while fontSize is cast from its argument. Arguments typed
 * Any are cast to Color, TextUnit and the like only when their bit is clear, so a wrongly typed
 * argument there throws ClassCastException.
 */
package E0

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformSpanStyle
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.TextUnit

// androidx.compose.ui.text under its short names. Arguments flagged in the mask keep their
// defaults; value-class arguments arrive as their value or as a placeholder literal.

private fun Int.isDefault(bit: Int) = this and (1 shl bit) != 0

/** AnnotatedString */
object d_2 {
    /** AnnotatedString.Builder */
    class a_2(capacity: Int, mask: Int, marker: Any?) {
        /**
         * Mask bit 0 replaces the given capacity with 16: mask 1 with capacity 64 gives 16, mask 0
         * gives 64. The capacity only sizes the buffer up front; longer text still appends.
         */
        private val builder = AnnotatedString.Builder(if (mask and 1 != 0) 16 else capacity)

        /**
         * Appends to the end of the text built so far; any style pushed earlier and still open
         * covers it.
         */
        fun h(text: String) = builder.append(text)
        /**
         * Opens a span style at the current end of the text and returns its index. a_2 offers no
         * pop, so the style stays open and, in l, covers all text appended after it up to the end.
         */
        fun k(style: SpanStyle): Int = builder.pushStyle(style)
        /**
         * Turns the text and styles built so far into an AnnotatedString; the builder can still be
         * appended to, and a later call includes the new text.
         */
        fun l(): AnnotatedString = builder.toAnnotatedString()
    }
}

/** The SpanStyle constructor. */
fun z_2(
    color: Any, fontSize: Any, fontWeight: FontWeight?, fontStyle: FontStyle?, fontSynthesis: FontSynthesis?,
    fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Any, baselineShift: BaselineShift?,
    textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?, background: Any,
    textDecoration: TextDecoration?, shadow: Shadow?, platformStyle: PlatformSpanStyle?, drawStyle: DrawStyle?,
    mask: Int, marker: Any?
): SpanStyle = SpanStyle(
    if (mask.isDefault(0)) Color.Unspecified else color as Color,
    if (mask.isDefault(1)) TextUnit.Unspecified else fontSize as TextUnit,
    if (mask.isDefault(2)) null else fontWeight,
    if (mask.isDefault(3)) null else fontStyle,
    if (mask.isDefault(4)) null else fontSynthesis,
    if (mask.isDefault(5)) null else fontFamily,
    if (mask.isDefault(6)) null else fontFeatureSettings,
    if (mask.isDefault(7)) TextUnit.Unspecified else letterSpacing as TextUnit,
    if (mask.isDefault(8)) null else baselineShift,
    if (mask.isDefault(9)) null else textGeometricTransform,
    if (mask.isDefault(10)) null else localeList,
    if (mask.isDefault(11)) Color.Unspecified else background as Color,
    if (mask.isDefault(12)) null else textDecoration,
    if (mask.isDefault(13)) null else shadow,
    if (mask.isDefault(14)) null else platformStyle,
    if (mask.isDefault(15)) null else drawStyle
)

/** TextStyle */
object G_2 {
    /** TextStyle.copy: a flagged argument keeps the style's own value. */
    fun c(
        style: TextStyle, color: Any, fontSize: Any, fontWeight: FontWeight?, fontStyle: FontStyle?,
        fontSynthesis: FontSynthesis?, fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Any,
        baselineShift: BaselineShift?, textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?,
        background: Any, textDecoration: TextDecoration?, shadow: Shadow?, drawStyle: DrawStyle?, textAlign: Any,
        textDirection: Any, lineHeight: Any, textIndent: TextIndent?, platformStyle: PlatformTextStyle?,
        lineHeightStyle: LineHeightStyle?, lineBreak: Any, hyphens: Any, textMotion: TextMotion?,
        mask: Int, marker: Any?
    ): TextStyle = style.copy(
        color = if (mask.isDefault(0)) style.color else color as Color,
        fontSize = if (mask.isDefault(1)) style.fontSize else fontSize as TextUnit,
        fontWeight = if (mask.isDefault(2)) style.fontWeight else fontWeight,
        fontStyle = if (mask.isDefault(3)) style.fontStyle else fontStyle,
        fontSynthesis = if (mask.isDefault(4)) style.fontSynthesis else fontSynthesis,
        fontFamily = if (mask.isDefault(5)) style.fontFamily else fontFamily,
        fontFeatureSettings = if (mask.isDefault(6)) style.fontFeatureSettings else fontFeatureSettings,
        letterSpacing = if (mask.isDefault(7)) style.letterSpacing else letterSpacing as TextUnit,
        baselineShift = if (mask.isDefault(8)) style.baselineShift else baselineShift,
        textGeometricTransform = if (mask.isDefault(9)) style.textGeometricTransform else textGeometricTransform,
        localeList = if (mask.isDefault(10)) style.localeList else localeList,
        background = if (mask.isDefault(11)) style.background else background as Color,
        textDecoration = if (mask.isDefault(12)) style.textDecoration else textDecoration,
        shadow = if (mask.isDefault(13)) style.shadow else shadow,
        drawStyle = if (mask.isDefault(14)) style.drawStyle else drawStyle,
        textAlign = if (mask.isDefault(15)) style.textAlign else textAlign as TextAlign,
        textDirection = if (mask.isDefault(16)) style.textDirection else textDirection as TextDirection,
        lineHeight = if (mask.isDefault(17)) style.lineHeight else lineHeight as TextUnit,
        textIndent = if (mask.isDefault(18)) style.textIndent else textIndent,
        platformStyle = if (mask.isDefault(19)) style.platformStyle else platformStyle,
        lineHeightStyle = if (mask.isDefault(20)) style.lineHeightStyle else lineHeightStyle,
        lineBreak = if (mask.isDefault(21)) style.lineBreak else lineBreak as LineBreak,
        hyphens = if (mask.isDefault(22)) style.hyphens else hyphens as Hyphens,
        textMotion = if (mask.isDefault(23)) style.textMotion else textMotion
    )
}
