package app.log

/** Logs [message] at ERROR with what failed: a throwable, or any other failure shown in the message. */
fun Any.logError(throwable: Any?, message: () -> String) {
    if (Logger.isLoggable(LogLevel.ERROR)) {
        Logger.error(this, describe(message(), throwable), throwable as? Throwable)
    }
}

/** Logs [message] at WARN with what failed, as [logError] does. */
fun Any.logWarning(throwable: Any?, message: () -> String) {
    if (Logger.isLoggable(LogLevel.WARN)) {
        Logger.warn(this, describe(message(), throwable), throwable as? Throwable)
    }
}

private fun describe(message: String, failure: Any?): String =
    if (failure == null || failure is Throwable) message else "$message: $failure"
