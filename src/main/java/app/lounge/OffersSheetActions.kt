package app.lounge

import app.booking.OfferSelectionActions
import events.AnalyticsEvent
import io.reactivex.rxjava3.core.Observable
import ride.SolutionModel
import text.ErrorMessage

/** The offers presenter under the names the offers sheet (RideOptionsBottomSheetBinder) observes. */
internal class OffersSheetActions(private val presenter: OfferSelectionActions) {
    fun onOfferSelected(solutionId: String) = presenter.onOfferSelected(solutionId)

    fun onCancelClicked() = presenter.onCancelClicked()

    fun observeRideOffers(): Observable<List<SolutionModel>> = presenter.observeOffers()

    /** The search found nothing at all: the sheet offers the public transport app instead. */
    fun observePublicTransportButtonVisible(): Observable<Boolean> = presenter.observeListEmpty()

    fun observeConnectionsNum(): Observable<ErrorMessage> = presenter.observeCountLabel()

    fun observeConnectionsSubTitle(): Observable<ErrorMessage> = presenter.observeSummary()

    /** Loading, searching and cancelling: until the offers have settled. */
    fun observeProgressVisible(): Observable<Boolean> = presenter.observeSubmitEnabled()

    /** The loading or cancelling title; a settled step has none, so the progress isn't shown again. */
    fun observeProgressText(): Observable<ErrorMessage> = presenter.observeTitle().filter { it != ErrorMessage.EMPTY }

    /** The presenter tracks nothing of its own. */
    fun observeAnalyticsEvents(): Observable<AnalyticsEvent> = Observable.empty()

    fun observeCancelVisible(): Observable<Boolean> = presenter.observeCancelVisible()

    /** Offers were found and none rides on demand: public transport only. */
    fun observePublicTransportOnlyInfoVisible(): Observable<Boolean> = presenter.observeHasOffers()

    fun observePublicTransportOnlyInfoText(): Observable<ErrorMessage> = presenter.observeEmptyState()
}
