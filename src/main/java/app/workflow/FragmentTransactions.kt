/*
 * Short aliases for FragmentTransaction's add, replace, remove and commit.
 */
package app.workflow

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

// FragmentTransaction's members under the short names the workflow handler calls.

internal fun FragmentTransaction.b(@IdRes containerViewId: Int, fragment: Fragment): FragmentTransaction =
    add(containerViewId, fragment)

/**
 * Removes every fragment already in the container, then adds this one.
 */
internal fun FragmentTransaction.q(@IdRes containerViewId: Int, fragment: Fragment): FragmentTransaction =
    replace(containerViewId, fragment)

internal fun FragmentTransaction.p(fragment: Fragment): FragmentTransaction = remove(fragment)

/**
 * Returns the back stack entry id, or a negative number when the transaction was not added to the
 * back stack. The commit runs later, not at once.
 */
internal fun FragmentTransaction.h(): Int = commit()
