/*
 * Gives any fragment its FragmentNavigation, looked up through getNavigator() on each read.
 */
package app.navigation

import androidx.fragment.app.Fragment
import navigation.FragmentNavigation
import navigation.getNavigator

val Fragment.navigator: FragmentNavigation get() = getNavigator()
