/*
 * Checks against a local passenger server that sending tracking consent through the profile
 * tracker stores it on the user. The fake profile repository serves the server's own user, so the
 * tracker patches a real account.
 */
package app.tracking

import app.userprofile.UserProfileRepository
import app.userprofile.toProfile
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import java.util.Optional

class UserProfileTrackerTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun trackingConsentIsSavedForTheUser() = runBlocking {
        val service = SignedInPassenger(server).service
        val profile = (service.getAuthenticatedUser() as ApiResult.Success).value.toProfile()
        // The profile is read from the server first, so the repository emits exactly the user
        // being patched.
        val profiles = object : UserProfileRepository {
            override val userProfileObservable = Observable.just(Optional.of(profile))
        }

        // blockingGet waits for the patch call, which makes the server check below safe to run
        // straight after.
        val result = UserProfileTracker(service, profiles).patchTrackingData(true).blockingGet()

        assertEquals(LoadResult.Success, result)
        // The user is read back from the server, so the assertion sees the stored value and not a
        // local copy.
        assertTrue((service.getAuthenticatedUser() as ApiResult.Success).value.analyticsTracking)
    }
}
