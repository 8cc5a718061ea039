/*
 * Process-wide logging front that forwards every call to one replaceable LogSink, turning the tag
 * object into a string with tag() first. With no sink set, each call does nothing and isLoggable
 * returns false. The error and warn methods drop calls that carry neither a throwable nor a
 * non-blank message.
 */
package app.log

data object Logger {

    private var sink: LogSink? = null

    /**
     * The old sink is closed before the new one is stored and opened, so passing the same sink
     * closes and reopens it, and passing null only closes the current one.
     */
    fun setSink(sink: LogSink?) {
        this.sink?.close()
        this.sink = sink
        sink?.open()
    }

    fun isLoggable(severity: LogLevel): Boolean {
        return sink?.isLoggable(severity) ?: false
    }

    fun error(tag: Any, message: String?, throwable: Throwable?) {
        if (throwable == null && message.isNullOrBlank()) return
        sink?.error(tag.tag(), message, throwable)
    }

    /** [error] with a message built only when errors are logged. */
    fun error(tag: Any, message: () -> String) {
        if (isLoggable(LogLevel.ERROR)) error(tag, message(), null)
    }

    fun isEnabled(severity: LogLevel): Boolean = isLoggable(severity)

    fun log(tag: Any, message: String, throwable: Throwable? = null) {
        // Without a throwable the message goes to debug; with one it goes to warn, never to error.
        if (throwable == null) debug(tag, message) else warn(tag, message, throwable)
    }

    fun debug(tag: Any, message: String) {
        sink?.debug(tag.tag(), message)
    }

    fun info(tag: Any, message: String) {
        sink?.info(tag.tag(), message)
    }

    fun warn(tag: Any, message: String?, throwable: Throwable?) {
        if (throwable == null && message.isNullOrBlank()) return
        sink?.warn(tag.tag(), message, throwable)
    }

    interface LogSink {

        fun close()

        fun debug(tag: String, message: String)

        fun error(tag: String, message: String?, throwable: Throwable?)

        fun info(tag: String, message: String)

        fun isLoggable(severity: LogLevel): Boolean

        fun open()

        fun warn(tag: String, message: String?, throwable: Throwable?)
    }
}
