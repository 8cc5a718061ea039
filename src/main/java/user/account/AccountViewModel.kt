package user.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.provision.UserModule
import app.privacy.ServiceSubjectHolder
import app.user.PrivacyRepository
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import app.userprofile.UserProfileSource
import app.userprofile.toProfile
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import passenger.api.ApiResult
import passenger.api.IokiService
import result.Result
import storage.StorageModule
import text.ErrorMessage
import java.util.Optional

/**
 * The signed-in user's profile as the account screen shows it; a change of the name or e-mail goes
 * to the server through [repository] (UserUpdater), and the profile it returns is kept.
 */
internal class AccountViewModel(
    private val profiles: UserProfileRepository,
    private val iokiService: IokiService,
    private val repository: PrivacyRepository,
) : ViewModel() {
    private val messages = MutableSharedFlow<ErrorMessage>(extraBufferCapacity = 1)

    fun profile(): Observable<Optional<UserProfile>> = profiles.observeUserProfile()

    /** Told once: a change was saved, or why it wasn't. */
    fun messages(): Flow<ErrorMessage> = messages

    /** Loads the profile from the server again, e.g. back from changing the phone number. */
    fun reload() {
        viewModelScope.launch {
            val user = iokiService.getAuthenticatedUser()
            if (user is ApiResult.Success) keep(user.value.toProfile())
        }
    }

    fun save(firstName: String, lastName: String, email: String) {
        viewModelScope.launch {
            // Without a loaded profile the id is unknown: the server's conflict makes the updater take the current user's.
            val id = profiles.userProfile().firstOrError().await().map { it.id }.orElse(0)
            val request = ApiUpdateUserRequest(id, firstName.trim(), lastName.trim(), email.trim().ifEmpty { null }, null, null, null)
            when (val result = repository.updateUser(request)) {
                is Result.Success -> {
                    keep(result.value)
                    messages.emit(ErrorMessage.fromResource(R.string.account_saved))
                }
                is Result.Failure -> messages.emit(result.error.message)
            }
        }
    }

    private fun keep(profile: UserProfile) = (profiles as? UserProfileSource)?.setUserProfile(profile)

    /** Builds the view model over the app's profile repository and API client. */
    object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val iokiService = UserModule.instance().backendService()
            return AccountViewModel(StorageModule.instance().userProfileRepository(), iokiService, ServiceSubjectHolder().createRepository(iokiService)) as T
        }
    }
}
