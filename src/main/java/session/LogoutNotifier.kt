package session

/** Logs the user out and tells everyone listening why. */
interface LogoutNotifier {
    fun logout(cause: LogoutCause)
}
