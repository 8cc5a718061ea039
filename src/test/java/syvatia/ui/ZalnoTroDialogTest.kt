package syvatia.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import app.config.AppConfig
import app.config.Store
import com.dormeria.lib.passenger.options.RideType
import com.dormeria.lib.passenger.options.syvatia.SyvaTiaArguments
import options.Option
import options.PassengerTypeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import passenger.Passenger
import syvatia.PassengerItem
import java.util.Locale

/** The ride options dialog draws the passenger kind and its options, and a switch tap goes through the view model. */
@RunWith(RobolectricTestRunner::class)
class ZalnoTroDialogTest {

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun View.composeRoot(): ViewRootForTest? =
        this as? ViewRootForTest ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.composeRoot() }

    @Test
    fun dialogDrawsThePassengerOptionsAndATapReachesTheViewModel() {
        val adult = PassengerTypeInfo("Adult", PassengerTypeInfo.PassengerType.ADULT)
        AppConfig.instance = object : AppConfig {
            override val store = Store.DIRECT
            override val locale: Locale = Locale.ENGLISH
            override val features = setOf(PassengerItem.Passenger(adult, isPrimary = true), PassengerItem.Option.Selection(Option("bicycle", "Bicycle")))
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var summary: Passenger? = null
        activity.supportFragmentManager.setFragmentResultListener("passenger-selection-bundle", activity) { _, bundle ->
            summary = bundle.getSerializable("passenger-selection-passenger") as Passenger
        }
        ZalnoTroDialog.newInstance(SyvaTiaArguments.Passenger(SyvaTiaArguments.Config(requiresName = false)), RideType.NewRideType)
            .show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val owner = ShadowDialog.getLatestDialog().window!!.decorView.composeRoot()!!.semanticsOwner
        fun nodes() = owner.unmergedRootSemanticsNode.all()
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        fun switch() = nodes().single { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

        assertTrue(texts().containsAll(listOf("Adult", "Bicycle")))
        assertEquals(ToggleableState.Off, switch().config[SemanticsProperties.ToggleableState])
        switch().config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ToggleableState.On, switch().config[SemanticsProperties.ToggleableState])

        val confirm = texts().last()
        nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && confirm in it.all().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Passenger(null, adult, null, listOf(Option("bicycle", "Bicycle", true))), summary)
    }
}
