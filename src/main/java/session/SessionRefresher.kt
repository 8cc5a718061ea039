package session

/** Runs every registered refresh when the app comes to the foreground. */
class SessionRefresher(private val refreshes: List<() -> Unit>) {

    fun refresh() {
        refreshes.forEach { it() }
    }
}
