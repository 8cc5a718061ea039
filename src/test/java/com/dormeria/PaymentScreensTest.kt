package com.dormeria

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import credits.CreditsFragment
import credits.CreditsViewModel
import credits.CreditsViewModelFactory
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StartScreen.startServer()
    }

    @Test
    fun paymentMenuServiceCreditsRowOpensTheCreditsScreenWithTheServersPackages() {
        val activity = StartScreen.start().get()
        StartScreen.openEntry(activity, "Payment")
        StartScreen.idle(1000)
        val title = activity.getString(R.string.payment_menu_service_credits)
        val views = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }
        var row: View = views.single { it is TextView && it.isShown }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        StartScreen.idle(1000)

        assertEquals("[screen] CreditsFragment", StartScreen.visibleTexts(activity).last())
        val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.last() as CreditsFragment
        val offers = ViewModelProvider(screen, CreditsViewModelFactory())[CreditsViewModel::class.java]
            .getOffers().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertTrue(offers.toString(), offers.single().valueText.resolve(activity).orEmpty().contains("22"))
    }
}
