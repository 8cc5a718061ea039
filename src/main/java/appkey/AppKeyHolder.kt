package appkey

/** The app's key for the marketing tool; the Application sets [current] at start. */
interface AppKeyHolder {
    fun appKey(): String

    companion object {
        lateinit var current: AppKeyHolder

        fun instance(): AppKeyHolder = current
    }
}
