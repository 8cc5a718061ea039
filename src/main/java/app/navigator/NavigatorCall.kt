package app.navigator

import androidx.fragment.app.Fragment

/** [navigator] under the call form some screens use. */
fun Fragment.navigator(): Navigator = navigator
