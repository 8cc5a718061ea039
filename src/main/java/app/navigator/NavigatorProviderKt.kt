/*
 * Exposes the hosting activity's navigator to fragments; the activity must implement
 * NavigatorProvider.
 */
package app.navigator

import androidx.fragment.app.Fragment

val Fragment.navigator: Navigator
   get() = (requireActivity() as NavigatorProvider).navigator
