/*
 * Sends the user's tracking consent to the server and reports the outcome as a LoadResult; it also
 * loads the privacy policy URL as a FetchResult. patchTrackingData patches using the stored
 * profile's id. A 409 reply leads to fetchAndPatchTracking, which asks the server for the
 * authenticated user and patches again through patchTracking with that id. Each successful patch
 * hands the returned user to refreshProfile. Every failure is logged and turned into the Error
 * case rather than passed on.
 */
package app.tracking

import io.reactivex.rxjava3.core.Single
import passenger.api.ApiResult.ApiSuccess
import passenger.api.ApiResult.Failure.ApiExpiredCode
import passenger.api.ApiResult.Failure.ApiInvalidCode
import passenger.api.ApiResult.Failure.Http.ApiHttpFailure
import passenger.api.ApiResult.Failure.Http.ApiUnknownFailure
import passenger.api.IokiService
import passenger.api.handle
import api.logFailure
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import log.error
import app.log.logError
import app.log.logWarning
import mg.a0_2
import app.tracking.FetchResult.Error as FetchFailure
import app.tracking.LoadResult.Error as LoadFailure
import app.tracking.LoadResult.Success as LoadSuccess
import ug.b
import app.userprofile.UserProfileRepository
import app.userprofile.UserProfileMapper
import app.userprofile.UserProfileSource
import com.dormeria.lib.api.models.ApiAuthenticatedUserResponse
import Cf.o
import Cf.j
import Cf.y
import Cf.H
import Cf.u

class UserProfileTracker(
    private val iokiService: IokiService,
    private val userProfileRepository: UserProfileRepository
) : LoginListener {
    /** The patched user carries the new consent: the stored profile takes it over. */
    private fun refreshProfile(user: ApiAuthenticatedUserResponse) {
        (userProfileRepository as? UserProfileSource)?.setUserProfile(UserProfileMapper.map(user))
    }

    /**
     * On success, ClientInfoMapper keeps only the privacy policy URL; each of the three failure
     * handlers logs and returns FetchFailure.
     */
    override fun fetchClientInfo(): Single<FetchResult> = b(a0_2.d()) {
        iokiService.clientInfo().handle(
            ClientInfoMapper,
            {
                logFailure(it, PrivacyUrlErrorMessage)
                FetchFailure
            },
            {
                // The third and fourth handlers log the failure's value, as a warning and as an
                // error respectively.
                logWarning(it.value)
                FetchFailure
            },
            {
                logError(it.value)
                FetchFailure
            }
        )
    }

    /**
     * Patches with the given id and tracking flag and passes null for every other request field.
     * On success it refreshes the stored profile before mapping the response to LoadSuccess.
     */
    private fun patchTracking(trackingEnabled: Boolean, userId: Int) = b(a0_2.d()) {
        iokiService.patchUser(
            ApiUpdateUserRequest(
                userId,
                null,
                null,
                null,
                null,
                trackingEnabled,
                null
            )
        ).handle(
            { refreshProfile(it); AuthenticatedUserMapper(it) },
            {
                logFailure(it, PatchTrackingErrorMessage)
                LoadFailure
            },
            {
                logWarning(it.value)
                LoadFailure
            },
            {
                logError(it.value)
                LoadFailure
            }
        )
    }

    /**
     * Runs after a 409. The authenticated user is loaded first, and only a success leads to a
     * second patch; every other case logs and yields LoadFailure without retrying.
     */
    private fun fetchAndPatchTracking(trackingEnabled: Boolean): Single<LoadResult> = b(
        a0_2.d()
    ) { iokiService.authenticatedUser() }.o {
        when (it) {
            is ApiSuccess -> {
                // Uses the id the server reports rather than the stored one.
                patchTracking(trackingEnabled, it.value.id)
            }
            is ApiHttpFailure -> {
                logFailure(it, SyncTrackingErrorMessage)
                Single.just(LoadFailure)
            }
            is ApiUnknownFailure -> {
                logFailure(it, SyncTrackingFailureMessage)
                Single.just(LoadFailure)
            }
            is ApiInvalidCode -> {
                logWarning(it.value)
                Single.just(LoadFailure)
            }
            is ApiExpiredCode -> {
                logError(it.value)
                Single.just(LoadFailure)
            }
        }
    }

    override fun patchTrackingData(trackingEnabled: Boolean): Single<LoadResult> =
        userProfileRepository
            .userProfile()
            .H()
            .u {
                // The request holds only the stored profile's id and the flag; all other fields
                // stay null.
                ApiUpdateUserRequest(
                    it.get().id,
                    null,
                    null,
                    null,
                    null,
                    trackingEnabled,
                    null
                )
            }
            .o {
                b(a0_2.d()) {
                    iokiService.patchUser(it)
                }
            }.o {
                // Each branch yields a Single, so a 409 can chain into further requests while the
                // other branches end at once.
                when (it) {
                    is ApiSuccess -> {
                        refreshProfile(it.value)
                        Single.just(LoadSuccess)
                    }
                    is ApiHttpFailure -> {
                        // On a conflict, reload the authenticated user and retry the update with its id.
                        if (it.code == 409) {
                            // No further 409 check follows, because patchTracking treats every
                            // failure as LoadFailure, so a conflict triggers at most one retry.
                            fetchAndPatchTracking(trackingEnabled)
                        } else {
                            logFailure(it, UpdateTrackingErrorMessage)
                            Single.just(LoadFailure)
                        }
                    }
                    is ApiUnknownFailure -> {
                        logFailure(it, UpdateTrackingFailureMessage)
                        Single.just(LoadFailure)
                    }
                    is ApiInvalidCode -> {
                        logWarning(it.value)
                        Single.just(LoadFailure)
                    }
                    is ApiExpiredCode -> {
                        // Expired codes are logged as errors and invalid codes only as warnings;
                        // both give LoadFailure. The lambda after the chain logs any thrown error
                        // with a fixed message.
                        logError(it.value)
                        Single.just(LoadFailure)
                    }
                }
            }
            .j { error -> this.error(error) { "Failed to patch user with tracking data" } }
            .y(LoadFailure)
}
