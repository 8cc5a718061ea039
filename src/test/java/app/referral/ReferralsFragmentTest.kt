/*
 * Drives the referrals entry as a freshly signed-up user. The screen shows the user's own code and
 * remaining uses, rejects an unknown code, and redeems a friend's code. After redeeming, the
 * server reports the user as no longer able to redeem and the input disappears. Two users are
 * made: one signed in first, whose code serves as the friend's, and then a new sign-up whose
 * screen is opened.
 */
package app.referral

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.di.provision.UserModule
import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.editable
import com.dormeria.screenShowing
import com.dormeria.tap
import com.dormeria.texts
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class ReferralsFragmentTest : AppTest() {
    /**
     * Reads whoever is signed in at the time of the call, so the same helper returns the friend
     * before signUp and the new user after it.
     */
    private fun user() = runBlocking { (UserModule.instance().backendService().getAuthenticatedUser() as ApiResult.Success).value }

    private fun MainActivity.redeem(code: String) {
        screenShowing("A friend's code", ReferralsFragment::class.java).editable()!!
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        StartScreen.idle(500)
        tap("Redeem", ReferralsFragment::class.java)
    }

    @Test
    fun theReferralsEntryShowsTheUsersCodeAndRedeemsAFriendsOnce() {
        // Users of their own: the server outlives the test.
        StartScreen.signIn("1705550191")
        val friend = user()
        StartScreen.signUp(phone = "1705550192")
        // Read after signUp, so this is the new user's code, distinct from the friend's.
        val own = user().referralCode!!
        val activity = StartScreen.start(signedIn = false).get()
        StartScreen.openEntry(activity, "Referrals")

        val shown = activity.screenShowing("Your code: $own", ReferralsFragment::class.java).texts()
        // The screen is expected to state three more uses for the user's own code.
        assertTrue(shown.toString(), "Invite friends: each of you gets a ride discount." in shown && "It can be used 3 more times." in shown)
        activity.redeem("REF-NONE")
        activity.screenShowing("This code is not valid.")
        activity.redeem(friend.referralCode!!)
        // Redemption is done once the server reports referralCodeRedeemable as false for the
        // current user.
        StartScreen.idleUntil { !user().referralCodeRedeemable }

        assertEquals(false, user().referralCodeRedeemable)
        // Gives the screen a second to refresh before checking that the friend's-code field is
        // gone.
        StartScreen.idle(1000)
        assertTrue(activity.screenShowing("The code was redeemed.").texts().none { it == "A friend's code" })
    }
}
