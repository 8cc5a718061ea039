package lanvelix

interface ServiceLocator {

    val lanveLixProvider: LanveLixProvider

    companion object {
        /**
         * Must be assigned before first read, or the lateinit access throws.
         */
        lateinit var instance: ServiceLocator
    }
}
