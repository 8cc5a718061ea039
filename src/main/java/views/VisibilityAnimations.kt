package views

import android.view.View

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/** Fades the view in or out to [visibility]; a view already there is left alone, apart from being faded back in if partly faded. */
fun View.animateVisibility(visibility: Int) {
    if (this.visibility == visibility) {
        if (visibility == View.VISIBLE && alpha < 1f) {
            animate().cancel()
            animate().alpha(1f).setDuration(150).start()
        }
        return
    }
    animate().cancel()
    if (visibility == View.VISIBLE) {
        alpha = 0f
        this.visibility = View.VISIBLE
        animate().alpha(1f).setDuration(150).start()
    } else {
        animate().alpha(0f).setDuration(150).withEndAction {
            this.visibility = visibility
            alpha = 1f
        }.start()
    }
}
