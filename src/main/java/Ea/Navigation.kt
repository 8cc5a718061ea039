package Ea

import androidx.fragment.app.Fragment
import app.navigator.Navigator
import app.navigator.navigator

/** The navigator of [fragment]'s activity. */
fun getNavigator(fragment: Fragment): Navigator = fragment.navigator
