package app.onboarding.marketing

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** The marketing primer as its screen drives it: grant or decline, then wait for the save. */
abstract class BaseViewModel : ViewModel() {

    protected val disposables = CompositeDisposable()

    /** Emits once the decision was stored. */
    abstract val loadedStates: Observable<Unit>

    /** False while a decision is being saved. */
    abstract val distinctStates: Observable<Boolean>

    /** Decisions that could not be saved. */
    abstract val events: Observable<PrimerEvent>

    abstract fun grant()

    abstract fun decline()

    abstract fun handleEvent(event: PrimerEvent)

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

/** The primer's store state: waiting for a decision, saving it, saved. */
internal sealed class DateStringRes {
    data object IdleState : DateStringRes()
    data object ActiveState : DateStringRes()
    data object FinalState : DateStringRes()
}

internal sealed class CreditCardChange {
    data object GrantAction : CreditCardChange()
    data object DeclineAction : CreditCardChange()

    /** The decision was saved. */
    data object RetryAction : CreditCardChange()

    /** Saving [decision] failed. */
    data class ResultAction(val decision: CreditCardChange) : CreditCardChange()
}

internal sealed class CreditCardAction {
    data object GrantRequest : CreditCardAction()
    data object DeclineRequest : CreditCardAction()
    data class ResultRequest(val decision: CreditCardChange) : CreditCardAction()
}
