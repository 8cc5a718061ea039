/*
 * Robolectric tests that start the main activity through StartScreen and drive the app end to end:
 * the drawer, the booking map and its search, sign-up and onboarding, session end, terms, required
 * updates and notices. Each test acts on real views, Compose semantics roots or shown dialogs,
 * then polls with StartScreen.idleUntil before asserting. The assertion repeats the polled check,
 * so a failed wait still reports what was seen. Where a test makes the shared fake server
 * unavailable, retires an app version or reports an incident, a finally block undoes it before the
 * next test. Results on the server side are read back through the backend service under
 * runBlocking.
 */
package com.dormeria

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import text.ErrorMessage
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import app.ridestatus.RideStatusFragment
import androidx.compose.ui.ExperimentalComposeUiApi
import search.SearchFragment
import androidx.appcompat.app.AlertDialog
import app.di4.StringResIds
import app.map.RideCreationFragment
import app.lock.control.LockControllerProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.assertFalse
import app.account.AccountComponent
import app.di.provision.UserModule
import com.dormeria.StartScreen.Companion.idle
import com.dormeria.StartScreen.Companion.start
import com.dormeria.clickable
import com.dormeria.StartScreen.Companion.visibleTexts
import geo.GeoPoint
import ixvilin.list.BookedRides
import passenger.api.ApiResult
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.util.Optional
import resolve.Resolvable
import notification.Notification
import notification.NotificationStoreHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    /**
     * Reads the fragment now in workflow_container and returns the Serializable under
     * "destination" in its arguments, or null when there is no fragment or no arguments.
     */
    private fun MainActivity.workflowDestination(): Any? =
        supportFragmentManager.findFragmentById(R.id.workflow_container)?.arguments?.getSerializable("destination")

    @Test
    @OptIn(ExperimentalComposeUiApi::class)
    fun appStartsSignedInAndShowsItsDrawer() {
        val activity = start().get()
        // Opening without animation lays out the drawer's header at once, with no sliding frames
        // to run.
        activity.binding.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false)
        StartScreen.idleUntil { visibleTexts(activity).containsAll(listOf("Ada Lovelace", "ada@example.org", "[menu] My rides")) }
        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), "Ada Lovelace" in texts && "ada@example.org" in texts && "[menu] My rides" in texts)
        // Compared by toString, so the test need not know the destination's type; a null
        // destination gives "null" and fails.
        assertEquals("EmptyPaymentInput", activity.workflowDestination().toString())
        // The header's product button names the product chosen on the map: the provider's only one.
        val product = activity.binding.navigationView.binding.navDrawerHeader.navigationHeaderProductSelection.getChildAt(0) as ViewRootForTest
        // The Compose root is measured and laid out inside the poll, so each check reads a fresh
        // semantics tree.
        StartScreen.idleUntil { product.measureAndLayoutForTest(); "City shuttle" in product.semanticsOwner.unmergedRootSemanticsNode.texts() }
        val shown = product.semanticsOwner.unmergedRootSemanticsNode.texts()
        assertTrue(shown.toString(), "City shuttle" in shown)
    }

    @Test
    fun theMapsMenuButtonOpensTheDrawerUnlessTheDrawerIsLocked() {
        val activity = start().get()
        // The cast fails the test at once if the start did not land on the booking map.
        val map = StartScreen.currentScreen(activity) as RideCreationFragment
        // The menu button shows where back has no earlier step: at the departure lounge, which back from the arrival lounge leads to.
        StartScreen.sheetView<TextView>(activity, R.id.title) { it.text.toString() == activity.getString(StringResIds.arrivalLounge) }
        // Back is clicked only once shown; the menu button takes its place after that step back.
        StartScreen.idleUntil { map.binding.backButton.isShown }
        map.binding.backButton.performClick()
        StartScreen.idleUntil { map.binding.menuButton.isShown }
        assertTrue(map.binding.menuButton.isShown)
        val drawer = activity.binding.drawerLayout
        map.binding.menuButton.performClick()
        // Nothing is drawn here, so the drawer's sliding in is run as the frame after it ends would run it.
        StartScreen.idleUntil {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            drawer.computeScroll()
            drawer.isDrawerOpen(GravityCompat.START)
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))

        // Closed without animation, so the locked case starts from a closed drawer with no slide
        // in progress.
        drawer.closeDrawer(GravityCompat.START, false)
        // Locking is expected to reach the drawer as LOCK_MODE_LOCKED_CLOSED, which the next line
        // waits for before the click.
        LockControllerProvider.instance.getLockController().lock()
        StartScreen.idleUntil { drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED }
        assertTrue(map.binding.menuButton.isShown)
        map.binding.menuButton.performClick()
        // The same looper, clock and scroll steps as in the unlocked case run here, so a drawer
        // that was going to open has had the time to.
        idle(500)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        drawer.computeScroll()
        idle(100)
        // isDrawerVisible rather than isDrawerOpen, so even a partly slid drawer fails the test.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START))
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
    }

    @Test
    @OptIn(ExperimentalComposeUiApi::class)
    fun anIncidentOnTheStatusPageIsShownAsANotice() {
        // Reported before the activity starts, and its returned handle is resolved in finally so
        // later tests see no incident.
        val incident = StartScreen.statusPage.reportIncident("STATUSPAGE_PAGE_ID", "Card payments delayed", "major", "Payments are confirmed late")
        try {
            val activity = start().get()
            val root = activity.binding.rootCoordinatorLayout
            // Depth-first search that returns the first ViewRootForTest in the tree, or null if
            // there is none.
            fun View.compose(): ViewRootForTest? = this as? ViewRootForTest
                ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).compose() } }
            // Finds the first child of the root layout whose class name contains "Snackbar", then
            // its Compose root; with neither found it returns an empty list, so the poll just
            // keeps going.
            fun texts() = (0 until root.childCount).map(root::getChildAt).firstOrNull { it.javaClass.name.contains("Snackbar") }?.compose()
                ?.let { it.measureAndLayoutForTest(); it.semanticsOwner.unmergedRootSemanticsNode.texts() }.orEmpty()
            StartScreen.idleUntil { "Card payments delayed" in texts() }
            val texts = texts()
            // Only the first two texts are checked, in order: the incident's name, then its
            // message.
            assertEquals(listOf("Card payments delayed", "Payments are confirmed late"), texts.take(2))
        } finally {
            StartScreen.statusPage.resolveIncident(incident)
        }
    }

    @Test
    fun drawerEntryOpensItsScreen() {
        val activity = start().get()
        StartScreen.openEntry(activity, "My tickets")
        // The last visible text is the "[screen] …" marker of the current screen.
        assertEquals("[screen] UserTicketsFragment", visibleTexts(activity).last())
    }

    @Test
    fun backFromAScreenThatKeepsNoBackPressReturnsToTheStartWorkflow() {
        val activity = start().get()
        StartScreen.openEntry(activity, "Support")
        // Closed first, so the back press goes to the screen rather than to an open drawer.
        activity.binding.drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START, false)
        activity.onBackPressed()
        StartScreen.idleUntil { visibleTexts(activity).last() == "[screen] RideCreationFragment" }
        assertEquals("[screen] RideCreationFragment", visibleTexts(activity).last())
    }

    @Test
    fun signedInUserStartsOnTheBookingMapIsAskedForThePickupThenTheDestinationAndBooksTheRide() {
        val activity = start().get()
        // The provider's one product is chosen at once and the ride is asked for now; the map's center, inside the
        // area, is taken as the pickup, which the ride inquiry accepts, so the sheet moves on to the destination.
        val arrival = activity.getString(StringResIds.arrivalLounge)
        StartScreen.sheetView<TextView>(activity, R.id.title) { it.text.toString() == arrival }
        // The destination's field opens the search, whose place the sheet's header confirms; the options' Continue
        // creates the ride, and its payment sheet books it with cash.
        val id = StartScreen.bookOnMap(activity)
        // A failed call is not a Success, so the cast throws and fails the test.
        val ride = runBlocking { (UserModule.instance().backendService().getRide(id) as ApiResult.Success).value }
        // Compared as a list, so a mismatch shows both coordinates at once.
        assertEquals(listOf(50.93, 6.98), listOf(ride.destination.lat, ride.destination.lng))
        assertEquals(apimodel.RideState.PASSENGER_ACCEPTED to paymentdata.PaymentMethodData.CASH, ride.state to ride.paymentMethod?.paymentMethodType)
        // Once the ride's update shows it booked, its status screen opens as the active ride.
        assertTrue(StartScreen.currentScreen(activity) is RideStatusFragment)
        // The default is true, so the test passes only if the argument is present and false.
        assertEquals(false, StartScreen.currentScreen(activity).requireArguments().getBoolean("fromBookingListArg", true))
    }

    @Test
    fun backFromTheLocationSearchReturnsToTheSameBookingMap() {
        val activity = start().get()
        // Kept to compare after back; Fragment equality is by identity, so this checks for the
        // same instance, not a new map.
        val map = StartScreen.currentScreen(activity)
        StartScreen.toDestinationSearch(activity)
        assertTrue(StartScreen.currentScreen(activity) is SearchFragment)
        activity.onBackPressed()
        StartScreen.idleUntil { StartScreen.currentScreen(activity) !is SearchFragment }
        assertEquals(map, StartScreen.currentScreen(activity))
    }

    @Test
    fun theBookingMapIsShownAgainAfterTheScreenRotates() {
        val controller = start()
        // The map's sheet must be shown before recreating, so the rotation starts from a fully
        // built map.
        StartScreen.sheetView<TextView>(controller.get(), R.id.title)
        // recreate replaces the activity, so controller.get() returns the new instance from here
        // on.
        controller.recreate()
        // While the new activity is still building, any exception from currentScreen counts as not
        // yet.
        StartScreen.idleUntil { runCatching { StartScreen.currentScreen(controller.get()) is RideCreationFragment }.getOrDefault(false) }
        assertTrue(StartScreen.sheetView<TextView>(controller.get(), R.id.title).isShown)
    }

    @Test
    fun aStartWhileTheServerIsDownAsksToTryAgainUntilTheServerIsBackThenOpensTheMap() {
        // Sign-in is set up by hand because launch, not start, is used below.
        StartScreen.signIn()
        // The last AlertDialog still showing with the workflow prompt's message, or null if none.
        fun MainActivity.prompt() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull {
            it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == getString(R.string.workflow_prompt_message)
        }
        StartScreen.server.unavailable = true
        try {
            val activity = StartScreen.launch { it.prompt() != null }.get()
            val first = activity.prompt()!!
            // Try again while the server is still down asks again.
            first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // A different dialog instance is required, so the first one still showing does not
            // count as asking again.
            StartScreen.idleUntil { activity.prompt().let { it != null && it !== first } }
            val again = activity.prompt()!!
            assertTrue(again !== first)
            // With the server back, Try again opens the map.
            StartScreen.server.unavailable = false
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Waits for the map's sheet label as the sign that the map opened.
            StartScreen.sheetView<View>(activity, R.id.label)
            assertEquals("[screen] RideCreationFragment", visibleTexts(activity).last())
            // Proves that no prompt is left showing over the map.
            assertNull(activity.prompt())
        } finally {
            StartScreen.server.unavailable = false
        }
    }

    /** Signs a user without account up and allows tracking; the activity and the marketing primer's Allow, once its buttons are enabled. */
    private fun signUpToTheMarketingPrimer(phone: String): Pair<MainActivity, View> {
        // Without an account, the start leads to the registration form instead of the map.
        StartScreen.signIn(phone = phone, account = false)
        val activity = StartScreen.launch().get()
        StartScreen.idleUntil { visibleTexts(activity).last() == "[screen] RegistrationFragment" }
        assertEquals("[screen] RegistrationFragment", visibleTexts(activity).last())

        val form = (StartScreen.currentScreen(activity) as registration.RegistrationFragment).binding
        form.firstNameTextField.setText("Grace")
        form.lastNameTextField.setText("Hopper")
        form.emailTextField.setText("grace@example.org")
        // The toggle is set with the fields, since the submit button waits for the form's full
        // state.
        form.consentToggle.isChecked = true
        // The form's state enables the button once the store holds what was entered.
        StartScreen.idleUntil { form.submitButton.isEnabled }
        form.submitButton.performClick()
        // The tracking primer asks for the consent, then the marketing primer, then the map follows.
        StartScreen.idleUntil { StartScreen.currentScreen(activity) is app.tracking.TrackingPrimerFragment }
        // The !! fails the test if the primer has no Allow button.
        val allow = StartScreen.currentScreen(activity).requireView().findViewById<View>(R.id.trackingAllowButton)!!
        StartScreen.idleUntil { allow.isEnabled }
        allow.performClick()
        StartScreen.idleUntil { StartScreen.currentScreen(activity) is app.onboarding.marketing.MarketingPrimerFragment }
        val allowMarketing = StartScreen.currentScreen(activity).requireView().findViewById<View>(R.id.marketingAllowButton)!!
        StartScreen.idleUntil { allowMarketing.isEnabled }
        // Returned unclicked, so each caller sets the server's state before tapping Allow.
        return activity to allowMarketing
    }

    @Test
    fun aUserWithoutAccountSignsUpAndReachesTheMap() {
        val (activity, allowMarketing) = signUpToTheMarketingPrimer("1709876543")
        allowMarketing.performClick()
        StartScreen.idleUntil { visibleTexts(activity).last() == "[screen] RideCreationFragment" }

        assertEquals("[screen] RideCreationFragment", visibleTexts(activity).last())
        val user = runBlocking { (UserModule.instance().backendService().getAuthenticatedUser() as ApiResult.Success).value }
        // One list covers the names and the three consents at once.
        assertEquals(listOf("Grace", "Hopper", true, true, true), listOf(user.firstName, user.lastName, user.termsAccepted, user.analyticsTracking, user.marketingApproved))
        val channels = runBlocking { app.marketing.AppComponent.instance.marketingChannelsAction.execute().first() }
        // Allow is expected to turn on every marketing channel there is.
        assertEquals(marketingadapter.MarketingChannel.entries.toSet(), channels)
    }

    @Test
    fun aMarketingChoiceTheServerDidNotStoreIsSentAgainByItsMessagesTryAgain() {
        val (activity, allowMarketing) = signUpToTheMarketingPrimer("1709876544")
        // Depth-first search for a TextView whose whole text equals the given one; null when none
        // matches.
        fun View.withText(text: String): View? = if (this is android.widget.TextView && this.text.toString() == text) this
            else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).withText(text) } }
        // Set before the click, so saving the marketing choice fails and the message shows.
        StartScreen.server.unavailable = true
        try {
            allowMarketing.performClick()
            StartScreen.idleUntil(30) { activity.binding.root.withText("Your choice could not be saved.") != null }
        } finally {
            // Restored before Try again is tapped, so the retry can succeed.
            StartScreen.server.unavailable = false
        }
        // The failed save keeps the user on the marketing primer.
        assertEquals("[screen] MarketingPrimerFragment", visibleTexts(activity).last())
        activity.binding.root.withText("Try again")!!.performClick()
        StartScreen.idleUntil(30) { visibleTexts(activity).last() == "[screen] RideCreationFragment" }

        val user = runBlocking { (UserModule.instance().backendService().getAuthenticatedUser() as ApiResult.Success).value }
        // The retry, not the first tap, stored the approval on the server.
        assertEquals(true, user.marketingApproved)
    }

    @Test
    fun drawerImprintOpensTheProviderImprint() {
        val activity = start().get()
        activity.binding.navigationView.binding.imprintTextView.performClick()
        // Peeked without taking it, so nextStartedActivity below still returns this intent.
        StartScreen.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the end of the address is checked, not its host.
        assertTrue(intent.dataString!!.endsWith("imprint"))
    }

    @Test
    fun logoutClearsTheStoredToken() {
        val activity = start().get()
        // Precondition: the signed-in start holds a token.
        assertNotNull(AccountComponent.instance.sessionStore.accessToken())
        activity.binding.navigationView.binding.logoutButton.performClick()
        // Logout asks for confirmation first; its positive button confirms it.
        StartScreen.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartScreen.idleUntil { AccountComponent.instance.sessionStore.accessToken() == null }
        assertNull(AccountComponent.instance.sessionStore.accessToken())
    }

    @Test
    fun aSessionTheServerEndedTakesTheUserToTheLoginWithTheSessionEndedMessage() {
        val activity = start().get()
        // Ends the server's sessions for this user's phone number while the app still holds its
        // token.
        StartScreen.server.endSessions("+491701234567")
        // As each start of the activity does, the session is checked with the server, which now answers 401.
        session.SessionComponent.get().sessionRefresher().refresh()
        StartScreen.idleUntil { visibleTexts(activity).let { activity.getString(R.string.session_ended) in it && it.last() == "[screen] PhoneNumberFragment" } }
        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), activity.getString(R.string.session_ended) in texts)
        assertEquals("[screen] PhoneNumberFragment", texts.last())
    }

    @Test
    fun anAppVersionTheServerNoLongerServesAsksForTheRequiredUpdate() {
        val activity = start().get()
        StartScreen.server.retireAppVersion("1.0.0")
        try {
            // Opening this entry makes a call the server now refuses for the retired version.
            StartScreen.openEntry(activity, "My rides")
            val required = activity.getString(R.string.app_update_required_message)
            StartScreen.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() == required }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(activity.getString(R.string.app_update_required_message), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        } finally {
            // Restored even on failure, so later tests start on a served version.
            StartScreen.server.restoreAppVersion("1.0.0")
        }
    }

    @Test
    fun termsNotAcceptedByTheServerPromptsForTheTermsAndAcceptingSendsThem() {
        // Only the activity is taken from what startWithRides returns.
        val (activity) = BookedRides.startWithRides("1701110035", "Cathedral")
        fun user() = runBlocking { (UserModule.instance().backendService().getAuthenticatedUser() as ApiResult.Success).value }
        // Yields an empty list while the rides screen cannot be read, so the polls keep going.
        fun rides() = runCatching { BookedRides.screenRoot(activity).texts() }.getOrDefault(emptyList())
        // The terms prompt is found by its fragment tag; null while it is not shown.
        fun prompt() = activity.supportFragmentManager.findFragmentByTag("terms_prompt") as? androidx.fragment.app.DialogFragment
        // The operator publishes new terms: the user's next call that needs them is refused, and the prompt shows.
        StartScreen.server.requireTerms("+491701110035")
        StartScreen.openEntry(activity, "My rides")
        StartScreen.idleUntil { prompt()?.dialog?.isShowing == true }
        // The refused call leaves the rides unloaded while the prompt is up.
        assertFalse(rides().toString(), "Cathedral → Harbour" in rides())
        (prompt()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting sends the terms to the server; polled there, not in the UI.
        StartScreen.idleUntil { user().termsAccepted }
        assertTrue(user().termsAccepted)
        // Opened again, the entry's screen loads the user's rides.
        StartScreen.openEntry(activity, "My rides")
        StartScreen.idleUntil { "Cathedral → Harbour" in rides() }
        assertTrue(rides().toString(), "Cathedral → Harbour" in rides())
    }

    @Test
    fun sentNotificationIsShownAsBanner() {
        val activity = start().get()
        NotificationStoreHolder.instance.repository.send(
            Notification("n1", Notification.NotificationType.INFO, ErrorMessage.fromText("Road works"), ErrorMessage.fromText("Detour"), false, null)
        )
        val root = activity.binding.rootCoordinatorLayout
        // A Snackbar child of the root layout is taken as the banner's sign.
        StartScreen.idleUntil { (0 until root.childCount).any { root.getChildAt(it).javaClass.name.contains("Snackbar") } }
        assertTrue((0 until root.childCount).any { root.getChildAt(it).javaClass.name.contains("Snackbar") })
    }
}
