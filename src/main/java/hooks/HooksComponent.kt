package hooks

/** The Application sets [instance] before any activity is created. */
class HooksComponent(private val lifecycleHookObserver: LifecycleHookObserver) {

    fun lifecycleHookObserver(): LifecycleHookObserver = lifecycleHookObserver

    companion object {
        lateinit var instance: HooksComponent

        fun get(): HooksComponent = instance
    }
}
