/*
 * Holds one process-wide provider; instance must be assigned before it is first read, or reading
 * it throws.
 */
package app.logging

import app.log.Logger

interface LoggerProvider {
    val loggerFactory: Logger.LogSink

    companion object {
        lateinit var instance: LoggerProvider
    }
}
