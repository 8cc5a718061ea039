/*
 * Clears the selected flag on every direct child of the group.
 */
package app.tipping

import android.view.ViewGroup
import androidx.core.view.children

fun ViewGroup.deselectAll() {
        children.forEach { it.isSelected = false }
    }
