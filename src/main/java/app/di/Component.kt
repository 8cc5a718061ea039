package app.di

/** What the personal discounts component gives its screen: a new view model on each call. */
interface Component {
    fun getStateViewModel(): StateViewModel

    companion object {
        /** Built by the application from its modules before a screen asks for it. */
        lateinit var instance: Component
    }
}
