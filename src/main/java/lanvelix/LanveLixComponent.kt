/*
 * Builds a component from a required service locator. Each viewModel call passes the locator's
 * lanveLixProvider to a new LanveLixViewModelCreator.
 */
package lanvelix

/**
 * Builds the terms view model from the provider the service locator holds.
 */
class LanveLixComponent private constructor(private val serviceLocator: ServiceLocator) {

    fun viewModel(): LanveLixViewModel =
        LanveLixViewModelCreator().createViewModel(serviceLocator.lanveLixProvider)

    class Builder internal constructor() {
        private var serviceLocator: ServiceLocator? = null

        fun serviceLocator(serviceLocator: ServiceLocator): Builder = apply {
            this.serviceLocator = serviceLocator
        }

        // Throws IllegalStateException if serviceLocator was not called before build.
        fun build(): LanveLixComponent =
            LanveLixComponent(checkNotNull(serviceLocator) { "ServiceLocator must be set" })
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
