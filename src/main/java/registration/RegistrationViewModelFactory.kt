package registration

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import map.MapModule
import app.di.provision.UserModule

/**
 * Registration view model factory facility
 */
class RegistrationViewModelFactory private constructor() : ViewModelProvider.Factory {

    /**
     * The factory holds no state, so every fragment shares one instance.
     */
    companion object {

        /**
         * A singleton view model factory instance for this presenter
         */
        @JvmField
        val instance = RegistrationViewModelFactory()
    }

    /**
     * Every call builds a fresh component from newly provided modules.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RegistrationComponent.builder()
            .mapModule(MapModule.provide())
            .userModule(UserModule.provide())
            .build()
            .viewModel() as T
    }
}
