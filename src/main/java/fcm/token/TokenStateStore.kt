/*
 * Holds the push-token state in a replaying relay and changes it from events sent on a second
 * relay. Construction seeds the state from persistence and then wires streams: register events
 * push Idle and then a registration outcome, invalidation events map to Error(INVALID), and state
 * values reach persistence.save.
 */
package fcm.token

import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Single
import result.Result as Result2
import com.jakewharton.rxrelay3.Relay
import fcm.token.TokenStateRepository.TokenErrorKind
import fcm.token.TokenStateRepository.TokenState
import mg.a0_2
import Cf.G
import Cf.a0
import Cf.e
import Cf.k0
import Cf.C
import Cf.U
import Cf.u
import Cf.O
import Cf.b
import Cf.n0
import Cf.o
import Cf.y

/**
 * Only the state relay is exposed; events enter through the overridden methods.
 */
internal class TokenStateStore(private val persistence: TokenPersistence,
                               private val registrar: TokenRegistrar,
                               private val provider: TokenProvider) :
        TokenStateRepository {

    /**
     * BehaviorRelay replays the latest state to each new subscriber, so observers see the
     * persisted value at once; toSerialized lets several threads call accept.
     */
    override val state: Relay<TokenState> = BehaviorRelay.create<TokenState>().toSerialized()
    /**
     * PublishRelay replays nothing; the streams subscribe in init, before any caller can send an
     * event.
     */
    private val actions: Relay<TokenEvent> = PublishRelay.create<TokenEvent>().toSerialized()

    init {
        // Initialize state with persisted state
        val initial = persistence.read()
        state.accept(initial)

        // Handle registration events and update state accordingly
        bg.e_2.a(actions.a0(TokenEvent.RegisterToken::class.java), state)
                .G { (_, currentState) -> currentState != TokenState.Idle }
                .C { state.accept(TokenState.Idle) }
                .O { this@TokenStateStore.createRegistrationSingle() }
                .b(state)

        // Handle invalidation events
        actions.a0(TokenEvent.InvalidateTokenRegistration::class.java)
                .U<TokenState> { TokenState.Error(TokenErrorKind.INVALID) }
                .b(state)

        // Persist state updates
        state
                .k0(1L)
                .G { currentState -> currentState != TokenState.Idle }
                .u()
                .n0(persistence::save)
    }

    private fun createRegistrationSingle(): Single<out TokenState> =
            provider.fetchToken()
                    .o { newToken ->
                        ug.o_2.b(a0_2.d()) {
                            // A Failure from the registrar becomes Error(ERROR) and a Success
                            // becomes Registered; the fetched token string is not kept in the
                            // state.
                            when (registrar.register(newToken)) {
                                is Result2.Failure -> TokenState.Error(TokenErrorKind.ERROR)
                                is Result2.Success -> TokenState.Registered
                            }
                        }
                    }
                    .y(TokenState.Error(TokenErrorKind.ERROR))


    /**
     * Internal signals only; the streams pick them out by class, and no object carries data.
     */
    sealed class TokenEvent {

        data object RegisterToken : TokenEvent()

        data object InvalidateTokenRegistration : TokenEvent()
    }

    override fun invalidateToken() =
            actions.accept(TokenEvent.RegisterToken)

    override fun registerToken() =
            actions.accept(TokenEvent.InvalidateTokenRegistration)
}
