package session

/** Is told each time the app starts. */
interface AppStartCallback {
    fun onAppStart()
}
