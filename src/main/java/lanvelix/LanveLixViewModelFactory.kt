/*
 * Builds the view model from the global ServiceLocator, whatever class is requested; instance is
 * lateinit, so it must be set first.
 */
package lanvelix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

data object LanveLixViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LanveLixComponent.builder()
            .serviceLocator(ServiceLocator.instance)
            .build()
            .viewModel() as T
    }
}
