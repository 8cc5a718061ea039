package session

/** Is told the cause of every logout. */
interface LogoutCauseListener {
    fun logout(logoutCause: LogoutCause)
}
