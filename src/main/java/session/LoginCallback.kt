package session

/** Is told each time a user logs in. */
interface LoginCallback {
    fun onLogin()
}
