/*
 * Lets ViewModelProvider obtain the add-card view model from the injector component, cast
 * unchecked to the requested class.
 */
package addcard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import feature.Injector

class AddCreditCardViewModelFactory: ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        Injector.component.addCardViewModel() as T
}
