package app.log

/** Logs [message] at error level under [tag]. */
fun logError(tag: Any, message: String) {
    if (Logger.isLoggable(LogLevel.ERROR)) Logger.error(tag, message, null)
}

/** Logs [throwable] at error level under [tag]. */
fun logError(tag: Any, throwable: Throwable?) {
    if (Logger.isLoggable(LogLevel.ERROR)) Logger.error(tag, null, throwable)
}

/** Logs [message] at warning level under [tag]. */
fun logWarning(tag: Any, message: String) {
    if (Logger.isLoggable(LogLevel.WARN)) Logger.warn(tag, message, null)
}

/** Logs [throwable] at warning level under [tag]. */
fun logWarning(tag: Any, throwable: Throwable?) {
    if (Logger.isLoggable(LogLevel.WARN)) Logger.warn(tag, null, throwable)
}

/** Logs the message [message] gives, with [cause], at warning level under [tag]; it is built only when logged. */
inline fun logWarning(tag: Any, cause: Throwable?, message: () -> String) {
    if (Logger.isLoggable(LogLevel.WARN)) Logger.warn(tag, message(), cause)
}

/** Logs the message [message] gives, with [cause], at error level under [tag]; it is built only when logged. */
inline fun logError(tag: Any, cause: Throwable?, message: () -> String) {
    if (Logger.isLoggable(LogLevel.ERROR)) Logger.error(tag, message(), cause)
}

/** [logWarning] under the calling object as tag. */
@JvmName("logWarningOf")
inline fun Any.logWarning(cause: Throwable?, message: () -> String) = logWarning(this, cause, message)

/** [logError] under the calling object as tag. */
@JvmName("logErrorOf")
inline fun Any.logError(cause: Throwable?, message: () -> String) = logError(this, cause, message)

/** Logs [message] and [throwable] at warning level under [tag]. */
fun warn(tag: Any, message: String?, throwable: Throwable?) {
    if (Logger.isLoggable(LogLevel.WARN)) Logger.warn(tag, message, throwable)
}

/** [logWarning] of the message [message] gives, under the calling object as tag. */
@JvmName("logWarningMessageOf")
inline fun Any.logWarning(message: () -> String) = logWarning(this, null, message)

/** [logWarning] of [throwable] under the calling object as tag. */
@JvmName("logWarningThrowableOf")
fun Any.logWarning(throwable: Throwable?) = logWarning(this, throwable)

/** [logError] of [throwable] under the calling object as tag. */
@JvmName("logErrorThrowableOf")
fun Any.logError(throwable: Throwable?) = logError(this, throwable)
