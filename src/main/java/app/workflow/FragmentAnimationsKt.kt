/*
 * Applies a FragmentAnimations preset to a fragment transaction in one call.
 */
package app.workflow

import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.applyAnimations(animations: FragmentAnimations): FragmentTransaction {
    // Argument order is enter, exit, popEnter, popExit.
    return setCustomAnimations(
        animations.enter,
        animations.exit,
        animations.popEnter,
        animations.popExit
    )
}
