package app.flow

import app.log.LogLevel
import app.log.Logger
import de.halfbit.knot3.KnotBuilder

/** Logs each state of a knot at INFO under [tag]. */
fun <State : Any, Change : Any, Action : Any> KnotBuilder<State, Change, Action>.attachLogging(tag: String) {
    state { watchAll { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "state: $it") } }
}
