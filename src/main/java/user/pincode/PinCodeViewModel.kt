package user.pincode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.account.AccountComponent
import app.account.CountdownSource
import app.account.CountdownSource.CountdownEvent
import app.account.CountdownSourceImpl
import app.account.TokenProvider
import app.account.TokenProvider.TokenRequestResult
import app.captcha.Captcha
import com.dormeria.lib.api.models.ApiCaptchaResponse
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import app.image.ImageResource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.toErrorMessage
import resources.StringResources
import text.ErrorMessage

/**
 * Sends the SMS code to [phoneNumber], lets a new one be requested once the countdown has run out,
 * and checks the entered PIN with the server; a verified PIN gets the token from [tokenProvider]
 * (login or phone number update, see [PinCodeSetup]) and closes the screen.
 */
internal class PinCodeViewModel(
    private val phoneNumber: String,
    private val usage: PinCodeFragment.Usage,
    private val iokiService: IokiService,
    private val tokenProvider: TokenProvider,
    private val countdownSource: CountdownSource = CountdownSourceImpl(),
) : ViewModel() {

    private val closeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val clearInput = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val errors = MutableSharedFlow<ErrorMessage>(extraBufferCapacity = 1)
    private val emailEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    private val captchaEvents = MutableSharedFlow<Captcha>(extraBufferCapacity = 1)
    private val resendState = MutableStateFlow<PersonalDiscountsState>(PersonalDiscountsState.LoadingState)
    private val resendEnabled = MutableStateFlow(false)
    private val pinFieldEnabled = MutableStateFlow(true)
    private val loading = MutableStateFlow(false)
    private val errorMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)

    private var started = false
    private var resends = 0
    private var countdown: Job? = null
    private var captcha: Captcha? = null

    fun closeEvents(): Flow<Unit> = closeEvents
    fun clearInput(): Flow<Unit> = clearInput
    fun errors(): Flow<ErrorMessage> = errors
    fun emailEvents(): Flow<String> = emailEvents
    fun captchaEvents(): Flow<Captcha> = captchaEvents
    fun resendState(): Flow<PersonalDiscountsState> = resendState
    fun resendEnabled(): Flow<Boolean> = resendEnabled
    fun pinFieldEnabled(): Flow<Boolean> = pinFieldEnabled
    fun loading(): Flow<Boolean> = loading
    fun errorMessage(): Flow<String> = errorMessage

    /** Sends the first code; a recreated view doesn't send another. */
    fun start() {
        if (started) return
        started = true
        sendCode()
    }

    fun onResendRequested() {
        resends++
        sendCode()
    }

    /** Asks the server for another code, which also answers with a new captcha when it wants one. */
    fun requestNewCaptcha() = sendCode()

    /** Answers the captcha last asked for: once it is solved the code is sent, else another captcha is asked for. */
    fun submitCaptchaSolution(solution: String) {
        val captcha = captcha ?: return sendCode()
        viewModelScope.launch {
            when (val solved = iokiService.submitCaptchaSolution(captcha.id, solution)) {
                is ApiResult.Success -> sendCode()
                is ApiResult.Failure -> {
                    errors.emit(solved.toMessage())
                    sendCode()
                }
            }
        }
    }

    /** Checks the PIN once it has all its digits. */
    fun updatePin(pin: String) {
        if (pin.length != PIN_LENGTH || !pinFieldEnabled.value) return
        pinFieldEnabled.value = false
        loading.value = true
        viewModelScope.launch {
            val error = when (val verification = iokiService.requestPhoneVerification(ApiPhoneVerificationRequest(phoneNumber, pin))) {
                is ApiResult.Success -> requestToken(verification.value.verificationToken ?: pin)
                is ApiResult.Failure -> verification.toMessage()
            }
            loading.value = false
            if (error == null) {
                closeEvents.emit(Unit)
            } else {
                errors.emit(error)
                clearInput.emit(Unit)
                pinFieldEnabled.value = true
            }
        }
    }

    /** Opens a mail to the support address the server names. */
    fun onVerificationNotReceived() {
        viewModelScope.launch {
            when (val info = iokiService.getClientInfo()) {
                is ApiResult.Success -> info.value.supportEmail?.let { emailEvents.emit(it) }
                    ?: errors.emit(ErrorMessage.fromResource(StringResources.genericError))
                is ApiResult.Failure -> errors.emit(info.toMessage())
            }
        }
    }

    private suspend fun requestToken(verificationToken: String): ErrorMessage? {
        // A login sends the number whole (it starts with its country code); an update sends the
        // number with the token of its verification.
        val result = when (usage) {
            PinCodeFragment.Usage.REGISTRATION -> tokenProvider.requestToken("", phoneNumber)
            PinCodeFragment.Usage.PHONENUMBER_UPDATE -> tokenProvider.requestToken(phoneNumber, verificationToken)
        }
        return when (result) {
            is TokenRequestResult.SessionStatus -> null
            TokenRequestResult.PhoneNumberTaken -> ErrorMessage.fromResource(StringResources.genericError)
            TokenRequestResult.ConnectivityError -> ErrorMessage.fromResource(StringResources.connectivityError)
            is TokenRequestResult.UnknownError -> result.message ?: ErrorMessage.fromResource(StringResources.genericError)
        }
    }

    private fun sendCode() {
        if (phoneNumber.isBlank()) return
        resendEnabled.value = false
        viewModelScope.launch {
            when (val sent = iokiService.requestPhoneVerification(ApiPhoneVerificationRequest(phoneNumber))) {
                is ApiResult.Success -> {
                    captcha = sent.value.captcha?.toCaptcha()
                    // No code is sent before the captcha is solved.
                    captcha?.let { captchaEvents.emit(it) } ?: startCountdown()
                }
                is ApiResult.Failure -> {
                    errors.emit(sent.toMessage())
                    startCountdown()
                }
            }
        }
    }

    private fun startCountdown() {
        countdown?.cancel()
        countdown = viewModelScope.launch {
            countdownSource.countdown(RESEND_SECONDS).collect { event ->
                when (event) {
                    is CountdownEvent.Tick -> resendState.value = PersonalDiscountsState.CountdownState(event.remainingInSeconds)
                    CountdownEvent.Finished -> {
                        // After a resent code, help by mail is offered as well.
                        resendState.value = if (resends > 0) PersonalDiscountsState.LoadedState else PersonalDiscountsState.LoadingState
                        resendEnabled.value = true
                    }
                }
            }
        }
    }

    private fun ApiResult.Failure.toMessage(): ErrorMessage = when (this) {
        is ApiResult.Failure.Http -> toErrorMessage() ?: ErrorMessage.fromResource(StringResources.genericError)
        is ApiResult.Failure.ApiInvalidCode -> ErrorMessage.fromResource(StringResources.connectivityError)
        is ApiResult.Failure.ApiExpiredCode -> ErrorMessage.fromResource(StringResources.genericError)
    }

    private fun ApiCaptchaResponse.toCaptcha(): Captcha {
        val image = imageUrl?.let { ImageResource.Remote(it) }
        return when {
            image != null && question != null -> Captcha.ImageQuestion(id, image, question)
            image != null -> Captcha.Image(id, image)
            else -> Captcha.Question(id, question.orEmpty())
        }
    }

    private companion object {
        const val PIN_LENGTH = 4
        const val RESEND_SECONDS = 30
    }
}

/** Creates the [PinCodeViewModel] with the session pieces of [AccountComponent.instance]. */
internal class PinCodeViewModelFactory(
    private val phoneNumber: String,
    private val usage: PinCodeFragment.Usage,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val account = AccountComponent.instance
        val tokenProvider = PinCodeSetup(phoneNumber, usage).createRequestAction(
            account.iokiService,
            account.sessionStore,
            account.requestUserAuthenticationAction,
            account.sessionStore,
        )
        return PinCodeViewModel(phoneNumber, usage, account.iokiService, tokenProvider) as T
    }
}

/** Back to the profile screen, which is the account screen below this one. */
internal fun app.navigator.Navigator.navigateBackToProfile() = navigateBack()
