package hooks

/** Hands the activity's resume to every registered hook, in order. */
class LifecycleHookObserver(private val onResumeHooks: List<() -> Unit>) {

    fun onResume() {
        onResumeHooks.forEach { it() }
    }
}
