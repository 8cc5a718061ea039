/*
 * Hands any fragment the app navigator through an ordinary function call.
 */
package navigator

import androidx.fragment.app.Fragment
import app.navigator.Navigator
import app.navigator.navigator

fun Fragment.getNavigator(): Navigator = navigator
