package di

import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * The application's component: the view model factory and the objects injected into the
 * activity's @Inject fields. The Application sets [instance] before any activity is created.
 */
class AppComponent(
    val viewModelFactory: ViewModelProvider.Factory,
    private val bindings: Map<Class<*>, Any>
) {

    /** The factory the screens ask for their view models. */
    val router: ViewModelProvider.Factory
        @JvmName("router") get() = viewModelFactory

    fun getRouter(): ViewModelProvider.Factory = viewModelFactory

    fun viewModelFactory(): ViewModelProvider.Factory = viewModelFactory

    /**
     * Sets every @Inject field of [target], up its class hierarchy, to the binding of the field's
     * type. A field without a binding fails at once rather than on first use.
     */
    fun inject(target: Any) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (!field.isAnnotationPresent(Inject::class.java)) continue
                val value = bindings[field.type]
                    ?: throw IllegalStateException("No binding for ${field.type.name} in ${type.name}")
                field.isAccessible = true
                field.set(target, value)
            }
            type = type.superclass
        }
    }

    companion object {
        lateinit var instance: AppComponent

        fun get(): AppComponent = instance

        fun instance(): AppComponent = instance
    }
}
