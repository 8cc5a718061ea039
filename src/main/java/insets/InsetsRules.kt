package insets

import androidx.core.view.WindowInsetsCompat

/** The edge-to-edge helper under the name the activity uses. */
internal typealias InsetsFitter = EdgeToEdgeHelper

/** The fits of InsetsFit under the names the activity uses. */
internal object InsetsRule {
    val Top: InsetsFit get() = InsetsFit.InsetsFitTop
    val Bottom: InsetsFit get() = InsetsFit.InsetsFitBottom
    val Padding: InsetsFit.Padding get() = InsetsFit.Padding
}

// WindowInsetsCompat: the system window insets of the top and bottom edges.
internal fun WindowInsetsCompat.m(): Int = systemWindowInsetTop
internal fun WindowInsetsCompat.j(): Int = systemWindowInsetBottom
