package user.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.provision.UserModule
import app.privacy.ServiceSubjectHolder
import app.user.PrivacyRepository
import errors.ApiError
import H8.PersonalDiscountsFormatter
import app.userdata.UserData
import app.userdata.UserDataRepository
import app.userdata.UserDataRepositoryImpl
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import app.userprofile.UserProfileSource
import app.userprofile.toProfile
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.rx3.await
import passenger.api.ApiResult
import passenger.api.IokiService
import result.Result
import storage.StorageModule
import text.ErrorMessage
import java.util.Optional

/**
 * Changes the signed-in user on the server through [repository] (UserUpdater) and keeps the profile
 * it returns in [profiles].
 */
internal class ProfileUpdates(private val profiles: UserProfileRepository, private val repository: PrivacyRepository) {

    /** Sends the request [change] builds for the user's id. */
    suspend fun update(change: (id: Int) -> ApiUpdateUserRequest): Result<UserProfile, ApiError> {
        // Without a loaded profile the id is unknown: the server's conflict makes the updater take the current user's.
        val id = profiles.userProfile().firstOrError().await().map { it.id }.orElse(0)
        return repository.updateUser(change(id)).also { if (it is Result.Success) keep(profiles, it.value) }
    }

    companion object {
        /** Over the app's profile repository and API client. */
        fun fromApp() = ProfileUpdates(
            StorageModule.instance().userProfileRepository(),
            ServiceSubjectHolder().createRepository(UserModule.instance().backendService()),
        )
    }
}

private fun keep(profiles: UserProfileRepository, profile: UserProfile) = (profiles as? UserProfileSource)?.setUserProfile(profile)

/**
 * The signed-in user's profile as the account screen shows it, with the concessionary fare and the
 * permission center of the user data; a change of the name or e-mail goes
 * to the server through [updates], and the profile it returns is kept.
 */
internal class AccountViewModel(
    private val profiles: UserProfileRepository,
    private val userData: UserDataRepository,
    private val iokiService: IokiService,
    private val updates: ProfileUpdates,
) : ViewModel() {
    private val messages = MutableSharedFlow<ErrorMessage>(extraBufferCapacity = 1)

    fun profile(): Observable<Optional<UserProfile>> = profiles.observeUserProfile()

    /** The profile with the concessionary fare and whether the provider has a permission center. */
    fun userData(): Observable<UserData> = userData.observeUserData().asObservable()

    /** Told once: a change was saved, or why it wasn't. */
    fun messages(): Flow<ErrorMessage> = messages

    /** Loads the profile from the server again, e.g. back from changing the phone number. */
    fun reload() {
        viewModelScope.launch {
            val user = iokiService.getAuthenticatedUser()
            if (user is ApiResult.Success) keep(profiles, user.value.toProfile())
        }
    }

    fun save(firstName: String, lastName: String, email: String) {
        viewModelScope.launch {
            val result = updates.update { id -> ApiUpdateUserRequest(id, firstName.trim(), lastName.trim(), email.trim().ifEmpty { null }, null, null, null) }
            messages.emit(
                when (result) {
                    is Result.Success -> ErrorMessage.fromResource(R.string.account_saved)
                    is Result.Failure -> result.error.message
                }
            )
        }
    }

    /** Builds the view model over the app's profile repository and API client. */
    object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AccountViewModel(
                StorageModule.instance().userProfileRepository(),
                UserDataRepositoryImpl(
                    StorageModule.instance().userProfileRepository(),
                    y9.MapModule.instance().bootstrapRepository(),
                    UserModule.instance().backendService(),
                    PersonalDiscountsFormatter(),
                ),
                UserModule.instance().backendService(),
                ProfileUpdates.fromApp(),
            ) as T
    }
}
