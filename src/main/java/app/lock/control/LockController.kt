/*
 * Tracks a lock's state in a behavior relay that starts as Closed and Unlocked by default. Public
 * methods push private events into a serialized relay. close first checks synchronously that the
 * state is Open and reports whether it sent an event. The init block chains each event type toward
 * the state relay, paired with the current state where a condition applies.
 */
package app.lock.control

import io.reactivex.rxjava3.core.Observable
import bg.a
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import events.AppEvent
import events.LockOpenedEvent
import Cf.G
import Cf.a0
import Cf.e
import Cf.U
import Cf.u
import Cf.b

class LockController(
    initialState: Lockable.LockState = Lockable.LockState.Closed(Lockable.LockStatus.Unlocked)
) : Lockable {
    private val eventSubject: Relay<LockEvent> = PublishRelay.create<LockEvent>().toSerialized()
    /**
     * Keeps the latest state, which new subscribers receive first and which close reads directly.
     */
    private val stateSubject: BehaviorRelay<Lockable.LockState> = BehaviorRelay.createDefault<Lockable.LockState>(initialState)

    // Expose a thread-safe stateObservable that emits the current lock state
    private val stateObservable: Observable<Lockable.LockState> = stateSubject.toSerialized().u()

    init {
        // This condition holds only for a Closed, Unlocked state, and its result is Open.
        eventSubject.a0(LockEvent.Open::class.java).a(stateSubject).G { (_, state) ->
            state is Lockable.LockState.Closed && state.lock == Lockable.LockStatus.Unlocked
        }.U { Lockable.LockState.Open }.b(stateSubject)

        // Holds only for Open; the resulting Closed state stays Unlocked and keeps the event's
        // withTracking flag.
        eventSubject.a0(LockEvent.Close::class.java).a(stateSubject).G { (_, state) ->
            state is Lockable.LockState.Open
        }.U { (event, _) -> Lockable.LockState.Closed(Lockable.LockStatus.Unlocked, event.withTracking) }.b(stateSubject)

        // There is no state condition here: Lock maps straight to Closed and Locked, whatever the
        // prior state.
        eventSubject.a0(LockEvent.Lock::class.java).U { Lockable.LockState.Closed(Lockable.LockStatus.Locked) }.b(stateSubject)

        // Holds only for a Closed, Locked state; the result is Closed and Unlocked.
        eventSubject.a0(LockEvent.Unlock::class.java).a(stateSubject).G { (_, state) ->
            state is Lockable.LockState.Closed && state.lock == Lockable.LockStatus.Locked
        }.U { Lockable.LockState.Closed(Lockable.LockStatus.Unlocked) }.b(stateSubject)
    }

    // This observable emits transient events for other components to listen to
    override val lockEvents: Observable<AppEvent>
        get() = stateSubject.a0(Lockable.LockState.Open::class.java).U { LockOpenedEvent }

    // Allow others to observe state changes (LockState)
    override val state: Observable<Lockable.LockState>
        get() = stateObservable

    override fun close(withTracking: Boolean): Boolean {
        // Compares against the Open object; from any Closed state nothing is sent and false is
        // returned.
        val success = stateSubject.value == Lockable.LockState.Open

        if (success) {
            eventSubject.accept(LockEvent.Close(withTracking))
        }

        return success
    }

    override fun lock() {
        eventSubject.accept(LockEvent.Lock)
    }

    override fun unlock() {
        eventSubject.accept(LockEvent.Unlock)
    }

    override fun signal() {
        eventSubject.accept(LockEvent.Open)
    }

    private sealed class LockEvent {
        data class Close(val withTracking: Boolean) : LockEvent()
        data object Lock : LockEvent()
        data object Open : LockEvent()
        data object Unlock : LockEvent()
    }
}
