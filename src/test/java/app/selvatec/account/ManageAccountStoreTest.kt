/*
 * Drives the account-management store against a local passenger API server, through a whole card
 * sign-up. It loads the editable form, fills it with field updates, submits it, and then checks
 * the card page the store moves to and the account holder the server recorded. Each test gets its
 * own server instance, which the @After method closes.
 */
package app.selvatec.account

import app.selvatec.account.FieldUpdate.FieldKeyUpdate
import app.selvatec.account.FieldUpdate.FieldKeyUpdate.FieldKey
import java.time.LocalDate
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import payment.CardInput
import selvatec.form.CountriesActionImpl
import selvatec.form.InitialDataActionImpl
import selvatec.form.SubmitSelvaTecAccountActionImpl
import store.AccountStore
import time.display.LocalizedTimeFormatter
import time.display.TimeProvider
import userprofile.UserProfileLoader

@RunWith(RobolectricTestRunner::class)
class ManageAccountStoreTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun submittedFormCreatesTheAccountAndLeadsToTheCardPage() {
        val service = SignedInPassenger(server).service
        // The store is built from real actions over the signed-in passenger's service, so both
        // loading and submitting go through the local server.
        val store = createManageAccount(
            PaymentMethod.CARD,
            InitialDataActionImpl(CountriesActionImpl(), UserProfileLoader(service)),
            SubmitSelvaTecAccountActionImpl(service),
            LocalizedTimeFormatter(TimeProvider.system(), "today", Locale.GERMANY),
            AccountStore(),
            Locale.GERMANY,
        )
        // StateChange starts the initial load, and the form only accepts field updates once the
        // state is EditableState; the 30-second timeout turns a stuck load into a failure instead
        // of a hang.
        store.change.accept(AccountChange.StateChange)
        store.state.filter { it is AccountState.EditableState }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        // Each field update is wrapped in a PaymentChange, and all of them are sent before the
        // submit.
        listOf(
            FieldKeyUpdate(FieldKey.FirstName, "Ana"),
            FieldKeyUpdate(FieldKey.LastName, "Lee"),
            FieldKeyUpdate(FieldKey.Email, "ana@example.org"),
            FieldUpdate.ZoneUpdate(Salutation.Female()),
            FieldUpdate.DateUpdate(LocalDate.of(1990, 4, 1)),
        ).forEach { store.change.accept(AccountChange.PaymentChange(it)) }
        // PaymentMethodChange submits the filled form.
        store.change.accept(AccountChange.PaymentMethodChange)

        val loading = store.state.filter { it is AccountState.LoadingState }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        // The loading state carries the card input, whose payload is the URL of the card page that
        // follows account creation.
        val page = ((loading as AccountState.LoadingState).input as CardInput).payload!!
        assertEquals(true, page.startsWith(server.baseUrl + "selvatec/") && page.endsWith("/card"))
        // The server must hold the first and last names typed above, joined by one space, as the
        // holder for this number.
        assertEquals("Ana Lee", server.selvaTecAccountHolder("+491701234567"))
    }
}
