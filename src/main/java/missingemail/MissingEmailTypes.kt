package missingemail

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import profile.GetUserProfileAction
import result.Result as Result2
import text.ErrorMessage

/** The missing-email form: the address typed, whether it is valid, sending it, and leaving. */
abstract class MissingEmailViewModelContract : androidx.lifecycle.ViewModel() {
    protected val lifecycle = CompositeDisposable()

    abstract val emailSingle: Single<String>
    abstract val changeSingle: Single<Unit>
    abstract val profileEvents: Observable<ErrorMessage>
    abstract val emailChanges: Observable<Boolean>
    abstract val stateChanges: Observable<Boolean>
    abstract val cancelSingle: Single<Unit>

    abstract fun submitEmail(email: String)

    abstract fun cancel()

    override fun onCleared() {
        lifecycle.clear()
    }
}

/** Whether a text is an e-mail address. */
fun interface EmailValidator {
    fun validate(email: String): Boolean
}

internal sealed class State {
    /** A state that holds the address typed so far. */
    interface Error {
        val message: String
    }

    data class Editing(val email: String) : State(), Error {
        override val message get() = email
    }

    data class Submitting(val email: String) : State(), Error {
        override val message get() = email
    }

    data object Idle : State()
}

internal sealed class Change {
    data class RetryAction(val email: String) : Change()

    data object ResultAction : Change() {
        data object Success : Change()
        data object Failure : Change()
    }

    data class DeclineAction(val value: Boolean?) : Change()
}

internal sealed class Action {
    data class DeclineRequest(val email: String) : Action()
    data object GrantRequest : Action()
    data object ResultRequest : Action()
}

/** The address couldn't be stored. */
internal data class MarketingService(val error: ErrorMessage)

/** The user has no address to give: the form closes. */
internal data object CancelEvent

internal suspend fun GetUserProfileAction.execute(): kotlin.Result<userprofile.GetUserProfileAction.UserProfile> =
    when (val result = loadUserProfile()) {
        is Result2.Success -> kotlin.Result.success(result.value)
        is Result2.Failure -> kotlin.Result.failure(IllegalStateException("user profile: ${result.error}"))
    }

/**
 * What the view model's knot reads from the loaded profile: on false it closes the form, since there
 * is nothing to ask for. So it holds while the profile still has no address.
 */
internal fun userprofile.GetUserProfileAction.UserProfile.hasVerifiedEmail(): Boolean = email.isBlank()
