/*
 * Logs every state, change and action under a tag at INFO level, with one identical extension for
 * chain builders and one for store builders.
 */
package app.flow

import app.flow.dsl.ChainBuilder
import app.flow.dsl.StoreBuilder
import app.log.LogLevel
import app.log.Logger

fun ChainBuilder.attachStateLogging(
    tag: String
) {
    // The level check keeps the string interpolation from running when INFO is off.
    state { onState { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "state: $it") } }
    changes { onChange { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "change: $it") } }
    actions { onAction { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "action: $it") } }
}

fun StoreBuilder.attachLogging(
    tag: String
) {
    state { onState { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "state: $it") } }
    changes { onChange { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "change: $it") } }
    actions { onAction { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "action: $it") } }
}
