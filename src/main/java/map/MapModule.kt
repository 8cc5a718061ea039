package map

import passenger.api.IokiService

/** Provides the data the map screens share. */
interface MapModule {
    fun backendService(): IokiService

    companion object {
        /** Set by the application before a screen asks for it. */
        lateinit var instance: MapModule

        @JvmStatic
        fun get(): MapModule = instance
    }
}
