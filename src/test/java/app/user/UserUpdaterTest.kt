package app.user

import app.privacy.ServiceSubjectHolder
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import result.Result

class UserUpdaterTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun updatedProfileIsStored() = runBlocking {
        val service = SignedInPassenger(server).service
        val id = (service.getAuthenticatedUser() as ApiResult.Success).value.id

        val result = ServiceSubjectHolder().createRepository(service).updateUser(ApiUpdateUserRequest(id, "Grace", "Hopper", "grace@example.org", null, null, null))

        assertEquals("Grace", ((result as Result.Success).value).firstName)
        val stored = (service.getAuthenticatedUser() as ApiResult.Success).value
        assertEquals(listOf("Grace", "Hopper", "grace@example.org"), listOf(stored.firstName, stored.lastName, stored.email))
    }
}
