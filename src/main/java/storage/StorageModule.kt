package storage

import app.userprofile.UserProfileRepository

/** What the app keeps of the signed-in user: their profile. */
interface StorageModule {
    fun userProfileRepository(): UserProfileRepository

    companion object {
        /** Set by the application before a screen asks for it. */
        lateinit var instance: StorageModule

        fun instance(): StorageModule = instance
    }
}
