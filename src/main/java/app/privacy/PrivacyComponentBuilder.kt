/*
 * Wires the privacy settings' view model from injected modules. A Builder collects the modules,
 * build checks that each is set and hands four of them to the private constructor, and viewModel
 * then pulls repositories and the backend service from them on each call. PrivacyComponentBuilder
 * is the entry point that returns a fresh Builder.
 */
package app.privacy

import app.di.provision.UserModule
import app.marketing.AppComponent
import app.tracking.UserProfileTracker
import core.CoreModule
import mapdata.MapModule
import storage.StorageModule
import user.privacy.settings.UserPrivacyViewModel

/** Builds the privacy settings' view model from the modules it is given. */
class PrivacyComponent private constructor(
    private val mapModule: MapModule,
    private val userModule: UserModule,
    private val appComponent: AppComponent,
    private val storageModule: StorageModule,
) {
    /**
     * Each call builds a new view model; the same profile repository goes to both the tracker and
     * the view model, and backendService is asked for twice.
     */
    fun viewModel(): UserPrivacyViewModel {
        val profiles = storageModule.userProfileRepository()
        return UserPrivacyViewModel(
            UserProfileTracker(userModule.backendService(), profiles),
            profiles,
            mapModule.getBootstrapRepository(),
            appComponent,
            userModule.backendService(),
        )
    }

    class Builder internal constructor() {
        private var coreModule: CoreModule? = null
        private var mapModule: MapModule? = null
        private var userModule: UserModule? = null
        private var appComponent: AppComponent? = null
        private var storageModule: StorageModule? = null

        fun coreModule(module: CoreModule) = apply { coreModule = module }
        fun mapModule(module: MapModule) = apply { mapModule = module }
        fun userModule(module: UserModule) = apply { userModule = module }
        fun appComponent(component: AppComponent) = apply { appComponent = component }
        fun storageModule(module: StorageModule) = apply { storageModule = module }

        /**
         * Throws IllegalStateException naming the first unset module, checked in the order core,
         * map, user, app component, storage; coreModule is required even though the component does
         * not keep it.
         */
        fun build(): PrivacyComponent {
            checkNotNull(coreModule) { "coreModule must be set" }
            return PrivacyComponent(
                checkNotNull(mapModule) { "mapModule must be set" },
                checkNotNull(userModule) { "userModule must be set" },
                checkNotNull(appComponent) { "appComponent must be set" },
                checkNotNull(storageModule) { "storageModule must be set" },
            )
        }
    }
}

object PrivacyComponentBuilder {
    fun builder() = PrivacyComponent.Builder()
}
