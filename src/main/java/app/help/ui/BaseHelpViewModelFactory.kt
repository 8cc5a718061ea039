/*
 * Builds the help view model from a Dagger component assembled from newly created modules, and
 * casts it to the requested type.
 */
package app.help.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.provision.DropInCompositionModule
import app.di.provision.HbModule
import app.di.provision.UserModule

data object BaseHelpViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A new component and modules are built on every create call, so nothing is shared between
        // factories' requests.
        return DaggerBaseHelpComponent.builder()
            .dropInCompositionModule(DropInCompositionModule.create())
            .userModule(UserModule.create())
            .hbModule(HbModule.create())
            .build()
            .viewModel() as T
    }
}
