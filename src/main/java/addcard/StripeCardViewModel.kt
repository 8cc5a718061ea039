/*
 * Backs the add-card screen with a state machine. The constructor wires the card actions, the
 * Stripe init action, the public action relay and a session relay into one store and binds it to
 * the view model's disposables. Card submissions and activity results go into the store's input as
 * StateMapper events. Every UI stream is read from store.state: loading and idle from whether the
 * state is Pending, and dismissal and confirm callbacks from specific state classes.
 */
package addcard

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxrelay3.PublishRelay
import android.content.Intent
import binding.StoreBinder
import card.CardParams
import relay.SubjectRelay
import stripe.StripeInitAction
import Cf.U
import Cf.a0
import Cf.u
import Cf.H

class StripeCardViewModel(
    actions: CardActions,
    stripeInitAction: StripeInitAction
) : MviViewModel() {
    override val actions: PublishRelay<Action> = PublishRelay.create()
    /**
     * Shared with the machine; firstSession reads its first session from here.
     */
    private val session: SubjectRelay<DateStringRes> = SubjectRelay.create<DateStringRes>()
    private val store =
        createMachine(actions, stripeInitAction, this.actions, session)

    init {
        // Runs during construction, so the store is bound before any submit method can feed its
        // input.
        StoreBinder.bind(disposables(), store)
    }

    /**
     * loadingState and idleState test the same state in opposite ways, so for any state exactly
     * one of them holds.
     */
    override val loadingState: Observable<Boolean> =
        store.state.U { it is LoginListener.Pending }.u()

    override val idleState: Observable<Boolean> =
        store.state.U { it !is LoginListener.Pending }.u()

    override fun submitCard(cardParams: CardParams) {
        store.input().accept(
            StateMapper.SubmitCard(
                cardParams = cardParams
            )
        )
    }

    override fun submitActivityResult(requestCode: Int, data: Intent?) {
        store.input().accept(
            StateMapper.ActivityResult(
                requestCode = requestCode,
                data = data
            )
        )
    }

    override val resultActions: Observable<Unit> = store.state
        .a0(LoginListener.Dismissed::class.java)
        .U { Unit }

    /**
     * The lambda exposes the action carried by a Completed.Callback state.
     */
    override val confirmActions: Observable<suspend (androidx.fragment.app.p_2) -> Unit> = store.state
        .a0(LoginListener.Completed.Callback::class.java)
        .U { it.action }

    /**
     * Built once after the store is bound, so initialSession hands back this same Single on every
     * call.
     */
    private val firstSession: Single<DateStringRes> = session.observe().H()

    override fun initialSession(): Single<DateStringRes> {

        return firstSession
    }

}
