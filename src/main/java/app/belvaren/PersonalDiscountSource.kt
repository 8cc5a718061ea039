package app.belvaren

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/** A fragment argument that may be null: kept in the fragment's arguments under the property's name. */
class PersonalDiscountSource {

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): String? = thisRef.arguments?.getString(property.name)

    operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) =
        (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putString(property.name, value)
}
