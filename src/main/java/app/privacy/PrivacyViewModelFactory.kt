/*
 * Supplies privacy view models. Each create call builds a new component from singleton module
 * instances and returns that component's view model, whatever class was requested.
 */
package app.privacy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.provision.UserModule
import app.marketing.AppComponent
import core.CoreModule
import mapdata.MapModule
import storage.StorageModule

internal object PrivacyViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val coreDeleteFragComponent = PrivacyComponentBuilder.builder()
            .coreModule(CoreModule.instance())
            .mapModule(MapModule.instance())
            .userModule(UserModule.instance())
            .appComponent(AppComponent.instance())
            .storageModule(StorageModule.instance())
            .build()


        // Unchecked cast, so a mismatched modelClass fails only where the caller uses the result.
        return coreDeleteFragComponent.viewModel() as T
    }
}
