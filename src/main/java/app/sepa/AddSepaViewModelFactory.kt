/*
 * Lets ViewModelProvider get the SEPA view model from the app-wide component.
 */
package app.sepa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import di.AppComponentHolder

class AddSepaViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val appComponent = AppComponentHolder.component()
        // modelClass is ignored, so every class requested receives this same view model.
        return appComponent.addSepaViewModel() as T
    }
}
