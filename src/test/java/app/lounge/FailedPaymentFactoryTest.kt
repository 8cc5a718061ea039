package app.lounge

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import app.booking.OfferSelectionActions
import app.map.RideCreationFragment
import binder.ViewBinder
import com.dormeria.R
import com.dormeria.lib.api.models.ApiOfferedSolution.Hop.Mode
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ride.SolutionModel
import service.MixedType
import text.ErrorMessage
import ui.Indicator

/** The offers sheet lists the presenter's offers, selects a tapped one and hides its progress once the search has settled. */
@RunWith(RobolectricTestRunner::class)
class FailedPaymentFactoryTest {
    private val searching = BehaviorSubject.createDefault(true)
    private val title = BehaviorSubject.createDefault(ErrorMessage.fromText("Searching"))
    private val offers = BehaviorSubject.create<List<SolutionModel>>()
    private val selected = mutableListOf<String>()

    private val presenter = object : OfferSelectionActions {
        override fun observeSubmitEnabled() = searching
        override fun observeTitle() = title
        override fun observeCancelVisible() = searching
        override fun onCancelClicked() = Unit
        override fun observeEmptyState() = Observable.just(ErrorMessage.EMPTY)
        override fun onOfferSelected(solutionId: String) { selected += solutionId }
        override fun observeCountLabel() = Observable.just(ErrorMessage.fromText("1 offer"))
        override fun observeIcon() = Observable.never<Indicator>()
        override fun observeSummary() = Observable.just(ErrorMessage.EMPTY)
        override fun observeListEmpty() = Observable.just(false)
        override fun observeOffers() = offers
        override fun observeHasOffers() = Observable.just(false)
    }

    @Test
    fun listsOffersSelectsATappedOneAndHidesProgressWhenSettled() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        @Suppress("UNCHECKED_CAST")
        val sheet = FailedPaymentFactory.newInstance(presenter) as ViewBinder<RideCreationFragment>
        val view = LayoutInflater.from(activity).inflate(sheet.contentId, FrameLayout(activity), false)
        sheet.bindView(RideCreationFragment(), view, CompositeDisposable())
        val progress = view.findViewById<View>(R.id.progress)!!
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, progress.visibility)

        val legs = listOf(SolutionModel.Leg(Mode.DRT, 600, "Shuttle", null, null), SolutionModel.Leg(Mode.PUBLIC_TRANSPORT, 1200, "S1", null, null))
        val text = { s: String -> ErrorMessage.fromText(s) }
        offers.onNext(listOf(SolutionModel("s1", text("10:00"), text("4.50 EUR"), text("1 change"), text("30 min"), text("0 min"), legs, MixedType)))
        searching.onNext(false)
        title.onNext(ErrorMessage.EMPTY)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, progress.visibility)

        val list = view.findViewById<RecyclerView>(R.id.offers_list)!!
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals("4.50 EUR", holder.itemView.findViewById<TextView>(R.id.priceTextView)!!.text.toString())
        holder.itemView.performClick()
        assertEquals(listOf("s1"), selected)
    }
}
