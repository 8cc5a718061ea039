package app.belvaren

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * A fragment argument: the value is kept in the fragment's arguments under the property's name, so
 * it survives the fragment being recreated. Reading it before it was set throws.
 */
class SupportEmailProperty {

    operator fun <T : Any> getValue(thisRef: Fragment, property: KProperty<*>): T {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        return thisRef.arguments?.get(property.name) as T?
            ?: throw IllegalStateException("argument ${property.name} of $thisRef is not set")
    }

    operator fun <T : Any> setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        arguments.putAll(bundleOf(property.name to value))
    }
}
