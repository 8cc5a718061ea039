/*
 * Carries the view whose insets trigger the fit, plus a clipToPadding value where null means it is
 * left unchanged.
 */
package insets

import android.view.View

class InsetsScope(
    val whenInsetsAppliedTo: View,
    val clipToPadding: Boolean?
)
