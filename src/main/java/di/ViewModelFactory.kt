package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates each registered view model class with its creator; other classes are refused. */
class ViewModelFactory(
    private val creators: Map<Class<out ViewModel>, () -> ViewModel>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("Unknown view model class: ${modelClass.name}")
        return creator() as T
    }
}
