package session

/** Why the user was logged out: by their own choice or because the server ended the session. */
enum class LogoutCause {
    USER,
    BACKEND,
}
