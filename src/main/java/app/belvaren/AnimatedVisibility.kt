package app.belvaren

import android.view.View
import views.animateVisibility

/** Fades the view in, or out until it gives up its space. */
fun View.setVisibleAnimated(visible: Boolean) = animateVisibility(if (visible) View.VISIBLE else View.GONE)
