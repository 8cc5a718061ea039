package y9

import bootstrap.BootstrapRepository

/** What the screens' components take from the app: the bootstrap data. */
class MapModule(private val bootstrapRepository: BootstrapRepository) {
    fun getBootstrapRepository(): BootstrapRepository = bootstrapRepository

    fun bootstrapRepository(): BootstrapRepository = bootstrapRepository

    companion object {
        /** Set by the app before a screen's component is built. */
        lateinit var instance: MapModule

        fun get(): MapModule = instance

        fun instance(): MapModule = instance
    }
}

/** The bootstrap data of the module's repository, or null when it can't be loaded. */
suspend fun MapModule.getBootstrapResponse(): com.dormeria.lib.api.models.ApiBootstrapResponse? =
    getBootstrapRepository().getBootstrapResponse()
