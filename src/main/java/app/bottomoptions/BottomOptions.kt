/*
 * Gives any Fragment a shortcut that builds bottom options from itself and a builder block.
 */
package app.bottomoptions

import androidx.fragment.app.Fragment
import options.BottomOptions
import options.OptionListBuilder

fun Fragment.createBottomOptions(build: OptionListBuilder.() -> Unit): BottomOptions = options.createBottomOptions(this, build)
