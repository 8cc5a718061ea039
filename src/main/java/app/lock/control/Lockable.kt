/*
 * Describes something that can be signalled, locked, unlocked and closed, publishing its open or
 * closed state and its events as observable streams.
 */
package app.lock.control

import events.AppEvent
import io.reactivex.rxjava3.core.Observable

interface Lockable {
    val state: Observable<LockState>
    val lockEvents: Observable<AppEvent>
    fun signal()
    fun lock()
    fun unlock()
    fun close(withTracking: Boolean = true): Boolean

    enum class LockStatus { Locked, Unlocked }

    sealed class LockState {
        data object Open : LockState()
        data class Closed(val lock: LockStatus, val withTracking: Boolean = true) : LockState()
    }
}
