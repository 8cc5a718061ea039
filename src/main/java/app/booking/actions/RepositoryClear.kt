package app.booking.actions

/**
 * How long booking stays open: without limit, or a countdown (wait delaySeconds, count down
 * durationSeconds, close after timeoutSeconds).
 */
sealed class RepositoryClear : BookingValidity() {
    data object Unlimited : RepositoryClear()

    data class Timed(val delaySeconds: Long, val durationSeconds: Long, val timeoutSeconds: Long) : RepositoryClear()
}
