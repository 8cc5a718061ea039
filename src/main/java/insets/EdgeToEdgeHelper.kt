package insets

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Space
import androidx.core.view.ScrollingView
import androidx.core.view.ViewCompat
import ui.theme.NightMode

internal class EdgeToEdgeHelper(private val window: Window) {

    /**
     * Read once at construction, so a later night-mode change is not picked up here.
     */
    private var lightStatusBar = !NightMode.isNightMode(window.context)

    /**
     * The listener is put on scope.whenInsetsAppliedTo, while padding or height changes go to
     * view.
     */
    private fun applyInsetsMode(view: View, mode: InsetsFit, scope: InsetsScope) {
        when (mode) {
            InsetsFit.InsetsFitTop -> InsetsPaddingUtils.applyInsetsListener(view, scope.whenInsetsAppliedTo) { insets, padding ->
                InsetsPaddingUtils.applyClipToPadding(view, scope.clipToPadding)
                // A Space has nothing to pad, so its height is set from the inset instead.
                if (view is Space) InsetsPaddingUtils.applyTopInsetHeight(this, insets) else InsetsPaddingUtils.applyTopPadding(this, padding, insets)
            }
            InsetsFit.InsetsFitBottom -> InsetsPaddingUtils.applyInsetsListener(view, scope.whenInsetsAppliedTo) { insets, padding ->
                InsetsPaddingUtils.applyClipToPadding(view, scope.clipToPadding)
                if (view is Space) InsetsPaddingUtils.applyBottomInsetHeight(this, insets) else InsetsPaddingUtils.applyBottomPadding(this, padding, insets)
            }
            InsetsFit.TopBottom -> InsetsPaddingUtils.applyInsetsListener(view, scope.whenInsetsAppliedTo) { insets, padding ->
                if (view is Space) error("Space cannot fit both Top and Bottom edges.")

                InsetsPaddingUtils.applyClipToPadding(view, scope.clipToPadding)
                InsetsPaddingUtils.applyPaddingWithInsets(this, padding, insets)
            }
        }.let { /* exhaust */ }
    }

    /**
     * The flag is written only when it differs, so repeated calls leave systemUiVisibility
     * untouched.
     */
    fun syncLightStatusBars() {
        val decorView = window.decorView
        val currentLightStatusBarSet =
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR > 0

        if (lightStatusBar != currentLightStatusBarSet) {
            decorView.systemUiVisibility = when {
                lightStatusBar -> {
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                else -> {
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    /**
     * The receiver is the padded view; the insets are applied to it as well.
     * Scrolling view groups get clip to padding disabled automatically.
     * */
    fun View.applyEdgeInsets(block: (scope: InsetsScope) -> InsetsFit) {
        // Scrolling ViewGroups get clipToPadding false so that content can scroll into the padded
        // edge area.
        val scope = InsetsScope(
            whenInsetsAppliedTo = this,
            clipToPadding = if (this is ScrollingView && this is ViewGroup) false else null
        )

        applyInsetsMode(this, block(scope), scope)
    }

    /** Fits view to the edges block picks; the insets reach it once the window applies them. */
    fun fit(view: View, block: (scope: InsetsScope) -> InsetsFit) = view.applyEdgeInsets(block)

    /**
     * Lays the window out edge to edge, matches the status bar icons to the theme and asks for
     * the insets again, so every view fitted before gets them.
     */
    fun applyInsets() {
        EdgeToEdgeUtils.enableEdgeToEdge(window)
        syncLightStatusBars()
        ViewCompat.requestApplyInsets(window.decorView)
    }

    fun enable() = applyInsets()
    fun start() = applyInsets()
    fun build() = applyInsets()
    fun apply() = applyInsets()
    fun install() = applyInsets()
    fun commit() = applyInsets()

    companion object {
        /** Lays the activity's window out edge to edge. */
        fun enable(activity: Activity) = EdgeToEdgeUtils.enableEdgeToEdge(activity)
    }
}
