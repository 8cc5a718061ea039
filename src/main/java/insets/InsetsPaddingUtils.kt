/*
 * Applies window insets to a view as extra padding or as its height. applyInsetsListener snapshots
 * the view's padding once and installs the listener. On every dispatch it passes that snapshot to
 * the block, so inset values are added to the original padding and never pile up. Insets are
 * requested at once if the view is attached, or else on its first attach.
 */
package insets

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object InsetsPaddingUtils {

    private fun setClipToPadding(view: View, clipToPadding: Boolean?) {
        // A null value leaves clipToPadding unchanged; a non-null value on a view that is not a
        // ViewGroup throws IllegalStateException.
        clipToPadding?.let { clipToPaddingValue ->
            when (view) {
                is ViewGroup -> view.clipToPadding = clipToPaddingValue
                else -> error("'clipToPadding' can only be applied to a ViewGroup, actual view: $view")
            }
        }
    }

    fun applyClipToPadding(view: View, clipToPadding: Boolean?) {
        setClipToPadding(view, clipToPadding)
    }

    // region Padding
    private fun padTopAndBottom(view: View, from: Rect, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Left and right come straight from the snapshot, while top adds insets.m() and bottom
        // adds insets.j(). For example, a snapshot top of 8 with m() of 24 gives a top padding of
        // 32, which stays 32 on later dispatches.
        view.setPadding(
            from.left,
            from.top + insets.m(),
            from.right,
            from.bottom + insets.j()
        )
        // The insets are returned as they were received, so nothing is marked consumed.
        return insets
    }

    fun applyPaddingWithInsets(view: View, rect: Rect, insets: WindowInsetsCompat): WindowInsetsCompat {
        return padTopAndBottom(view, rect, insets)
    }

    private fun setHeightToBottomInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The layout params are reassigned only when the height differs, which avoids a relayout
        // on every dispatch. The view must already have layout params.
        if (view.height != insets.j()) {
            val lp = view.layoutParams
            lp.height = insets.j()
            view.layoutParams = lp
        }

        return insets
    }

    fun applyBottomInsetHeight(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return setHeightToBottomInset(view, insets)
    }

    private fun padBottomInset(view: View, from: Rect, insets: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(
            from.left,
            from.top,
            from.right,
            from.bottom + insets.j()
        )
        return insets
    }

    fun applyBottomPadding(view: View, rect: Rect, insets: WindowInsetsCompat): WindowInsetsCompat {
        return padBottomInset(view, rect, insets)
    }

    private fun setHeightToTopInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if (view.height != insets.m()) {
            val lp = view.layoutParams
            lp.height = insets.m()
            view.layoutParams = lp
        }

        return insets
    }

    fun applyTopInsetHeight(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return setHeightToTopInset(view, insets)
    }

    private fun padTopInset(view: View, from: Rect, insets: WindowInsetsCompat): WindowInsetsCompat {
        view.setPadding(from.left, from.top + insets.m(), from.right, from.bottom)
        return insets
    }

    fun applyTopPadding(view: View, rect: Rect, insets: WindowInsetsCompat): WindowInsetsCompat {
        return padTopInset(view, rect, insets)
    }
    // endregion

    fun applyInsetsListener(
        view: View,
        target: View,
        block: View.(insets: WindowInsetsCompat, initialPadding: Rect) -> WindowInsetsCompat
    ) {
        attachInsetsListener(
            view = view,
            target = target,
            block = block
        )
    }

    /**
     * The listener sits on target, which replaces any earlier listener there, while the block's
     * receiver and the padding snapshot belong to view.
     */
    private fun attachInsetsListener(
        view: View,
        target: View,
        block: View.(insets: WindowInsetsCompat, initialPadding: Rect) -> WindowInsetsCompat
    ) = Rect(
        view.paddingLeft,
        view.paddingTop,
        view.paddingRight,
        view.paddingBottom
    ).let { initialPadding ->
        ViewCompat.setOnApplyWindowInsetsListener(target) { _, insets ->
            block.invoke(view, insets, initialPadding)
        }

        when {
            // A view that is not attached gets no insets, so the request waits until it is
            // attached.
            view.isAttachedToWindow -> ViewCompat.requestApplyInsets(view)
            else -> view.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // Removing the listener first keeps later re-attaches from requesting
                        // insets again.
                        view.removeOnAttachStateChangeListener(this)
                        ViewCompat.requestApplyInsets(view)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                }
            )
        }
    }
}
