/*
 * Redeems promo codes through the promotions screen's text field and Redeem button. An unknown
 * code should show an error and a known one its discount. The server should then list only the
 * known code as redeemed for the user. The redeem helper sets the text by invoking the field's
 * SetText semantics action directly.
 */
package app.promocode

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import app.di.provision.UserModule
import app.ui.personaldiscount.PersonalDiscountsFragment
import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.editable
import com.dormeria.screenShowing
import com.dormeria.tap
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class PromoCodeRedeemerTest : AppTest() {
    private fun MainActivity.redeem(code: String) {
        screenShowing("Promo code", PersonalDiscountsFragment::class.java).editable()!!
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        // The pause lets the new text reach the screen before Redeem is tapped.
        StartScreen.idle(500)
        tap("Redeem", PersonalDiscountsFragment::class.java)
    }

    @Test
    fun aPromoCodeRedeemedOnThePromotionsScreenIsListedAsTheUsersPromotion() {
        // A user of their own: the server outlives the test, and a code is redeemed once.
        StartScreen.signIn("1705550190")
        // The app starts with signedIn = false, after signIn above has set up the user.
        val activity = StartScreen.start(signedIn = false).get()
        StartScreen.openEntry(activity, "Promotions")

        activity.redeem("NOPE")
        activity.screenShowing("no promo code NOPE")
        activity.redeem("WELCOME")
        activity.screenShowing("Welcome discount")

        val redeemed = runBlocking { (UserModule.instance().backendService().getRedeemedPromoCodes() as ApiResult.Success).value }
        // Only WELCOME is expected; the rejected NOPE leaves no record.
        assertEquals(listOf("WELCOME"), redeemed.map { it.code })
    }
}
