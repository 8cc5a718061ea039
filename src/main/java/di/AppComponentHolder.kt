package di

/** The application's component, for code outside the activity. */
object AppComponentHolder {
    fun component(): AppComponent = AppComponent.instance
}
