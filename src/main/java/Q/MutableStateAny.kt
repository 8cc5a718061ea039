package Q

import androidx.compose.runtime.MutableState

/** MutableState (l0_2) for the decompiled code that names it without its value type. */
typealias MutableStateAny = MutableState<Any?>
