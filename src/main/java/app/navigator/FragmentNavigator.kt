/*
 * Gives a fragment its Navigator by reading navigator each time it is called.
 */
package app.navigator

import androidx.fragment.app.Fragment

fun Fragment.getNavigator(): Navigator = navigator
