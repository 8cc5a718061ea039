package app.tracking

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/**
 * The tracking primer's view model: the privacy policy link to show, whether the consent is being
 * sent or failed, and the events that close the primer or tell of a failure.
 */
abstract class PaymentMethodMapper : ViewModel() {
    protected val disposables = CompositeDisposable()

    abstract val messages: Observable<String>
    abstract val dismissEvents: Observable<Unit>
    abstract val navigationEvents: Observable<ErrorMessage>
    abstract val isLoading: Observable<Boolean>
    abstract val isError: Observable<Boolean>

    /** Gives the consent. */
    abstract fun startLoading()

    /** Refuses the consent. */
    abstract fun stopLoading()

    /** Loads the privacy policy link again. */
    abstract fun refresh()

    override fun onCleared() {
        disposables.clear()
    }
}

/** The primer: loading the link, waiting for the user's choice, sending it, done. */
sealed class TrackingState {
    open val message: String? get() = null

    data object Idle : TrackingState()
    data object Declining : TrackingState()
    data object Error : TrackingState()
    data class Loading(override val message: String?) : TrackingState()
    data class Granting(override val message: String?) : TrackingState()
    data class Success(override val message: String?) : TrackingState()
}

sealed class Input {
    sealed class DeclineAction : Input() {
        data object Start : DeclineAction()
        data class Result(val message: String?) : DeclineAction()
        data object Failed : DeclineAction()
    }

    data class RetryAction(val enabled: Boolean) : Input() {
        data object Succeeded : Input()
        data object Failed : Input()
    }
}

sealed class Action {
    data object DeclineRequest : Action()
    data class GrantRequest(val enabled: Boolean) : Action()
    data object ResultRequest : Action()
}
