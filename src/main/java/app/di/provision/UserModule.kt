package app.di.provision

import passenger.api.IokiService

/** Provides what needs the signed-in user: the passenger API client. */
interface UserModule {
    fun backendService(): IokiService

    fun getPassengerService(): IokiService = backendService()

    companion object {
        /** Set by the application before a screen asks for it. */
        lateinit var instance: UserModule

        fun instance(): UserModule = instance

        fun get(): UserModule = instance

        fun provide(): UserModule = instance

        fun create(): UserModule = instance
    }
}
