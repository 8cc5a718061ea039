/*
 * Binds the sheet that lists ride offers. The recycler gets an adapter held by the binder, and the
 * progress view's cancel button goes to the view model. Each view model stream is then subscribed
 * into the given disposables and written onto one view: offers into the adapter, counts and
 * subtitles into text views, and flags into visibility. Clicks flow back as selected offer ids.
 */
package ride.creation.bottomsheet

import analytics.AnalyticsFacade
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.ViewBinder
import binder.bind
import app.lounge.OffersSheetActions
import com.dormeria.lib.ui.utils.widgets.ProgressView
import resources.PaymentMethodState
import app.di4.StringResIds
import resources.ViewIds
import app.map.RideCreationFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage
import ui.view.ViewUtils
import views.set
import views.setVisible

internal class RideOptionsBottomSheetBinder(private val viewModel: OffersSheetActions) : ViewBinder<RideCreationFragment> {

    override val layoutId: Int = PaymentMethodState.RIDE_OPTIONS_LAYOUT
    override val title: ErrorMessage? = ErrorMessage.fromResource(StringResIds.RIDE_OPTIONS_TITLE)

    /**
     * Created once per binder, so the same adapter is reused across binds. A click logs its origin
     * event only when that event is non-null, then selects the offer by id.
     */
    private val adapter = OfferListAdapter { id, origin ->
        origin?.let(AnalyticsFacade::logEvent)
        viewModel.onOfferSelected(id)
    }

    override fun bindView(fragment: RideCreationFragment, view: View, disposables: CompositeDisposable) {
        bindRecycler(view)
        bindState(viewModel, disposables, view)
    }

    private fun bindRecycler(view: View) {
        // The !! lookups throw at bind time if the layout lacks any of these views.
        val offersList = view.findViewById<RecyclerView>(ViewIds.OFFERS_LIST)!!

        offersList.adapter = adapter

        view.findViewById<ProgressView>(ViewIds.PROGRESS)!!.run {
            // Cancel is wired here once per bind, while its visibility comes later from
            // observeCancelVisible.
            setOnCancelClicked {
                viewModel.onCancelClicked()
            }
        }
    }

    private fun bindState(
        viewModel: OffersSheetActions,
        disposables: CompositeDisposable,
        view: View,
    ) {
        val progressView = view.findViewById<ProgressView>(ViewIds.PROGRESS)!!
        val connectionsNum = view.findViewById<TextView>(ViewIds.CONNECTIONS_NUM)!!
        val connectionsSubTitle = view.findViewById<TextView>(ViewIds.CONNECTIONS_SUB_TITLE)!!
        val publicTransportOnlyInfoIcon = view.findViewById<View>(ViewIds.PUBLIC_TRANSPORT_ONLY_INFO_ICON)!!
        val publicTransportOnlyInfoTextView = view.findViewById<TextView>(ViewIds.PUBLIC_TRANSPORT_ONLY_INFO_TEXT)!!

        // Each emission hands the full offer list to the adapter.
        viewModel.observeRideOffers()
            .bind(disposables) { rideOffers ->
                adapter.submitOffers(rideOffers)
            }

        viewModel.observePublicTransportButtonVisible()
            .bind(disposables) {
                // The button is looked up again on every emission, unlike the views cached above.
                view.findViewById<View>(ViewIds.PUBLIC_TRANSPORT_BUTTON)!!.setVisible(it)
            }

        viewModel.observeConnectionsNum()
            .bind(disposables) {
                connectionsNum.set(it)
            }

        viewModel.observeConnectionsSubTitle()
            .bind(disposables) {
                connectionsSubTitle.set(it)
            }

        viewModel.observeProgressVisible()
            .bind(disposables) {
                progressView.setVisible(it)
            }

        // A text emission sets the text and then calls ViewUtils.show. The progress view is
        // therefore driven by both this stream and observeProgressVisible, and the last emission
        // from either decides.
        viewModel.observeProgressText()
            .bind(disposables) {
                progressView.text = it
                ViewUtils.show(progressView)
            }

        // Analytics events coming from the view model are logged as they arrive, with no
        // filtering.
        viewModel.observeAnalyticsEvents()
            .bind(disposables) {
                AnalyticsFacade.logEvent(event = it)
            }

        viewModel.observeCancelVisible()
            .bind(disposables) {
                progressView.setCancelVisible(it)
            }

        // Icon and text share one flag, so they are always shown or hidden together.
        viewModel.observePublicTransportOnlyInfoVisible()
            .bind(disposables) {
                publicTransportOnlyInfoIcon.setVisible(it)
                publicTransportOnlyInfoTextView.setVisible(it)
            }

        // The text is updated even while hidden, so it is already current when the flag shows it.
        viewModel.observePublicTransportOnlyInfoText()
            .bind(disposables) {
                publicTransportOnlyInfoTextView.set(it)
            }
    }

    override fun unbindView(fragment: RideCreationFragment, view: View) {
        super<ViewBinder>.unbindView(fragment, view)
    }
}
