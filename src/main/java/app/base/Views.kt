/*
 * View helpers: hiding several views at once, checking landscape orientation, and base's show and
 * back-press handler under this package.
 */
package app.base

import android.content.res.Configuration
import android.view.View
import base.show as showView

typealias BackPressHandler = base.BackPressHandler

fun hideAll(vararg views: View) = views.forEach { it.visibility = View.GONE }

fun View.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun View.show() = showView()
