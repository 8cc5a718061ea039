package addcard

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import card.CardParams
import com.jakewharton.rxrelay3.Relay
import de.halfbit.knot3.Knot
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import text.ErrorMessage

/** Where adding a card stands. */
sealed class AddCardState {
    /** The payment service's client is being initialised. */
    data object Idle : AddCardState(), LoginListener.Pending

    /** The card's setup is being created at the server. */
    data object Submitting : AddCardState(), LoginListener.Pending {
        /** The setup exists: the screen hands the card to the payment service through [value]. */
        class SubmitResult(val value: suspend (FragmentActivity) -> Unit) : AddCardState(), LoginListener.Pending, LoginListener.Completed.Callback {
            override val action get() = value
        }
    }

    /** The payment service's answer is being stored. */
    data object Saving : AddCardState(), LoginListener.Pending

    /** The form takes a card. */
    data object Done : AddCardState()

    /** The card is stored. */
    data object Closed : AddCardState(), LoginListener.Dismissed
}

/** The add-card states as the card screen reads them. */
object LoginListener {
    /** The form waits: the card can't be submitted. */
    interface Pending

    /** The screen is done and closes. */
    interface Dismissed

    object Completed {
        /** The screen runs [action] with its activity. */
        interface Callback {
            val action: suspend (FragmentActivity) -> Unit
        }
    }
}

/** The changes the add-card machine reduces. */
sealed class StateMapper {
    /** The card [cardParams] is submitted. */
    abstract class Submit : StateMapper() {
        abstract val cardParams: CardParams

        /** Its setup exists, confirmed through [value]. */
        class Submitted(val value: suspend (FragmentActivity) -> Unit) : StateMapper()
    }

    data class SubmitCard(override val cardParams: CardParams) : Submit()

    /** The payment service answered through the activity result [requestCode], [data]. */
    abstract class Saved : StateMapper() {
        abstract val requestCode: Int
        abstract val data: Intent?
    }

    data class ActivityResult(override val requestCode: Int, override val data: Intent?) : Saved()

    /** Adding failed; [error] is shown when there is one. */
    data class Failed(val error: ErrorMessage? = null) : StateMapper()

    data object Closed : StateMapper()

    /** The payment service's client is ready. */
    data object Success : StateMapper()
}

/** What the card screen is told through the view model's actions: the errors to show. */
typealias Action = Any

/** The card screen's view model: its streams and input. */
abstract class MviViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /** Disposed when the view model is cleared. */
    protected fun disposables(): CompositeDisposable = disposables

    abstract val actions: Relay<Action>
    abstract val loadingState: Observable<Boolean>
    abstract val idleState: Observable<Boolean>
    abstract val resultActions: Observable<Unit>
    abstract val confirmActions: Observable<suspend (FragmentActivity) -> Unit>
    abstract fun submitCard(cardParams: CardParams)
    abstract fun submitActivityResult(requestCode: Int, data: Intent?)
    abstract fun initialSession(): Single<DateStringRes>

    override fun onCleared() = disposables.dispose()
}

internal fun <S : Any, C : Any> Knot<S, C>.input(): Consumer<C> = change
