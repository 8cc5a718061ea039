/*
 * Drives the registration store against a signed-in passenger on the server replacement and checks
 * that a submitted form signs the user up. The store gets a client-info source and a submit
 * source, both built on the same service, and a sink that puts each event into a blocking queue.
 * The test first waits for a state that is not loading, then sends the form changes and Submit in
 * order. It polls the queue for up to 30 seconds; a timeout returns null and fails the equality.
 * The file-level suppression lets the test reach members that are otherwise not visible to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package registration

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import signup.ClientInfoDetailsSource
import signup.SignUpRepository
import signup.SignUpSubmitSource
import sink.ActionSink
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class RegistrationFeatureTest {
    /**
     * Started per test instance and closed by stop().
     */
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun submittedFormSignsTheUserUp() = runBlocking {
        val service = SignedInPassenger(server).service
        val events = LinkedBlockingQueue<Any>()
        val store = RegistrationFeature.createStore(
            ClientInfoDetailsSource(service),
            SignUpSubmitSource(SignUpRepository(service)),
            ActionSink { events.add(it) },
        )
        // Blocks until loading ends, so the form changes go into the loaded state.
        store.state.filter { !it.isLoading }.blockingFirst()

        // The first name is entered with spaces around it.
        store.change.accept(RegistrationChange.FirstNameChanged(" Ada "))
        store.change.accept(RegistrationChange.LastNameChanged("Lovelace"))
        store.change.accept(RegistrationChange.TermsAcceptedChanged(true))
        store.change.accept(RegistrationChange.Submit)

        assertEquals(RegistrationEvent.Completed, events.poll(30, TimeUnit.SECONDS))
        val user = (service.getAuthenticatedUser() as ApiResult.Success).value
        // The server holds the first name without the spaces it was entered with.
        assertEquals(listOf("Ada", "Lovelace", true), listOf(user.firstName, user.lastName, user.termsAccepted))
    }
}
