package app.log

/**
 * Checks isLoggable first, so nothing reaches the sink when ERROR is filtered out or no sink is
 * set.
 */
fun Any.logError(throwable: Throwable) {
    if (Logger.isLoggable(LogLevel.ERROR)) {
        Logger.error(
            tag = this,
            message = null,
            throwable = throwable
        )
    }
}

fun Any.logWarning(throwable: Throwable) {
    if (Logger.isLoggable(LogLevel.WARN)) {
        Logger.warn(
            tag = this,
            message = null,
            throwable = throwable
        )
    }
}

// A string is its own tag; otherwise the class name is cut before a "Kt$" or, failing that, before the first "$".
fun Any.tag() = when (this) {
    is String -> this
    else -> javaClass.name
        .run {
            // For example, app.x.FooKt$bar becomes app.x.Foo, and app.x.Foo$Inner also becomes
            // app.x.Foo.
            if (contains("Kt$")) substringBefore("Kt$")
            else if (contains("$")) substringBefore("$")
            else this
        }
}
