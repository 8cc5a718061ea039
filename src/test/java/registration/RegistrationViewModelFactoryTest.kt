/*
 * Creates the registration view model through the app's factory after replacing the global
 * UserModule and MapModule instances with ones backed by a signed-in passenger's service. Both are
 * set before create is called. The test waits until the busy stream reports false, fills the
 * fields, submits, and waits for one dismiss event. It then reads the user back from the server.
 */
package registration

import com.dormeria.awaitValues
import app.di.provision.UserModule
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import map.MapModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer

@RunWith(RobolectricTestRunner::class)
class RegistrationViewModelFactoryTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun registrationScreenSignsTheUserUpWithTheFormsNames() {
        val service = SignedInPassenger(server).service
        UserModule.instance = object : UserModule {
            override fun backendService() = service
        }
        MapModule.instance = object : MapModule {
            override fun backendService() = service
        }

        val presenter = RegistrationViewModelFactory.instance.create(RegistrationViewModel::class.java)
        val done = presenter.getDismissEvents().test()
        // timeout makes the wait fail after 30 seconds instead of blocking forever if the screen
        // never stops being busy.
        presenter.getBusyStates().filter { !it }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        // Going by the assertion below, the value given here ends up as the first name and the one
        // given to onNameChanged as the last name.
        presenter.onPasswordChanged("Ada")
        presenter.onNameChanged("Lovelace")
        presenter.onNewsToggled(true)
        presenter.submitSignUp()
        done.awaitValues(1)

        val user = runBlocking { (service.getAuthenticatedUser() as ApiResult.Success).value }
        // values().size checks that exactly one dismiss event came.
        assertEquals(listOf(1, "Ada", "Lovelace"), listOf(done.values().size, user.firstName, user.lastName))
    }
}
