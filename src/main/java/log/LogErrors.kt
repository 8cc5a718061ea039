package log

import app.log.LogLevel
import app.log.Logger

/** Logs [throwable] with [message] at error level under this object's tag. */
fun Any.error(throwable: Throwable, message: () -> String) {
    if (Logger.isLoggable(LogLevel.ERROR)) Logger.error(this, message(), throwable)
}
