package session

/** The Application sets [instance] before any activity is created. */
class SessionComponent(private val sessionRefresher: SessionRefresher) {

    fun sessionRefresher(): SessionRefresher = sessionRefresher

    companion object {
        lateinit var instance: SessionComponent

        fun get(): SessionComponent = instance
    }
}
