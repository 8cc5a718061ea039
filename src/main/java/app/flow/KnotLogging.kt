package app.flow

import app.log.LogLevel
import app.log.Logger
import de.halfbit.knot.KnotBuilder

/** Logs each action of a Knot 1 store at INFO under [tag]. */
inline fun <State : Any, Change : Any, reified Action : Any> KnotBuilder<State, Change, Action>.attachLogging(tag: String) {
    actions { watch<Action> { if (Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, "action: $it") } }
}
