package session

/** Is told each time the user is logged out, and why. */
interface LogoutCallback {
    fun onLogout(logoutCause: LogoutCause)
}
