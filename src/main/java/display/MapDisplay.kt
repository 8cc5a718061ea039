package display

import android.view.View
import android.view.accessibility.AccessibilityManager

/**
 * Whether the map is explored with a screen reader: its own controls move the camera then, so the
 * my-location button is not offered.
 */
val View.isUsingMaps: Boolean
    get() = (context.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
        ?.isTouchExplorationEnabled == true
