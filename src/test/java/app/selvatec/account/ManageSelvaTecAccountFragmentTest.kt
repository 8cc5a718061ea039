package app.selvatec.account

import Fa.PaymentNavigation.RedirectionType
import androidx.lifecycle.ViewModelProvider
import app.selvatec.account.FieldUpdate.FieldKeyUpdate
import app.selvatec.account.FieldUpdate.FieldKeyUpdate.FieldKey
import com.dormeria.AppTest
import com.dormeria.StartScreen
import java.time.LocalDate
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.CardInput
import payment.PaymentInput

@RunWith(RobolectricTestRunner::class)
class ManageSelvaTecAccountFragmentTest : AppTest() {
    @Test
    fun theFormOpensTheSelvaTecAccountAndGoesOnToItsCardPage() {
        val activity = StartScreen.start().get()
        // As the payment router opens it for a user without a SelvaTec account
        val screen = StartScreen.openScreen(activity, Fa.PaymentNavigation.SelvaTecAccount(RedirectionType.CARD))
        val viewModel = ViewModelProvider(screen)[RatingCriteriaAction::class.java]
        val inputs = mutableListOf<Optional<PaymentInput>>()
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.paymentInput().collect { inputs += it } }

        viewModel.update(FieldUpdate.ZoneUpdate(Salutation.Female()))
        viewModel.update(FieldUpdate.DateUpdate(LocalDate.of(1990, 4, 1)))
        viewModel.update(FieldKeyUpdate(FieldKey.Street, "Main Street 1"))
        viewModel.update(FieldKeyUpdate(FieldKey.ZipCode, "10115"))
        viewModel.update(FieldKeyUpdate(FieldKey.City, "Berlin"))
        viewModel.onContinueClicked()
        StartScreen.idle(2000)

        assertEquals("Ada Lovelace", StartScreen.server.selvaTecAccountHolder("+491701234567"))
        val page = (inputs.single().get() as CardInput).payload.orEmpty()
        assertEquals(true, page.startsWith(StartScreen.server.baseUrl + "selvatec/") && page.endsWith("/card"))
    }
}
