package time.display

/** The app's clock and its formatters, as the screens' components take them. */
interface TimeEnvironment {
    fun timeFormatter(): TimeFormatter

    fun timeProvider(): TimeProvider

    fun rangeFormatter(): TimeRangeFormatter

    companion object {
        /** Set by the application before a screen asks for it. */
        lateinit var instance: TimeEnvironment

        fun get(): TimeEnvironment = instance
    }
}
