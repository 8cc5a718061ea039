package app.belvaren

import com.dormeria.feature.ride.creation.StartData
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Holds a screen's start data until the screen has handed it on. */
class StartDataDelegate : ReadWriteProperty<Any, StartData?> {
    private var value: StartData? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): StartData? = value

    override fun setValue(thisRef: Any, property: KProperty<*>, value: StartData?) {
        this.value = value
    }
}
