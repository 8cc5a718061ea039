package login

/** Is told when a user has logged in. */
interface LoginNotifier {
    fun notifyLoggedIn()
}
