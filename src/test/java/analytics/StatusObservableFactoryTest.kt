/*
 * Checks, against a local passenger API server, that the tracking status stream starts Inactive
 * and turns Active once consent is patched to the server. The profile manager is first seeded with
 * the server's authenticated user, so the factory works from a real profile.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package analytics

import app.auth.UserAuthRepository
import app.auth.UserAuthSession
import app.tracking.UserProfileTracker
import com.dormeria.awaitValues
import app.userprofile.LogoutListener
import app.userprofile.UserProfileManager
import app.userprofile.toProfile
import bootstrap.BootstrapRepository
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import java.util.Optional

class StatusObservableFactoryTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun trackingTurnsActiveOnceTheUserConsents() {
        val service = SignedInPassenger(server).service
        val signedIn = object : UserAuthRepository {
            override val session = Observable.just(Optional.empty<UserAuthSession>())
            override fun accessToken() = "token"
            override fun save(session: UserAuthSession) = Unit
        }
        val profiles = UserProfileManager(service, signedIn, logoutListener = LogoutListener { }, dispatcher = Dispatchers.IO)
        profiles.setUserProfile(runBlocking { (service.getAuthenticatedUser() as ApiResult.Success).value.toProfile() })
        // The stream is subscribed before the patch, so both emissions are recorded.
        val statuses = StatusObservableFactory(BootstrapRepository(service), profiles).observeStatus().test()
        // Waits for the first status before patching, so the Active value can only come from the
        // patch.
        statuses.awaitValues(1)

        // blockingGet returns only after the patch completes.
        UserProfileTracker(service, profiles).patchTrackingData(true).blockingGet()

        statuses.awaitValues(2)
        assertEquals(listOf(TrackingStatus.Inactive, TrackingStatus.Active), statuses.values())
    }
}
