/*
 * Describes the offers sheet to its screen as Rx streams of header texts, icon, counts, empty
 * state and offers, plus callbacks for picking an offer by its solution id and for cancelling the
 * search.
 */
package app.booking

import io.reactivex.rxjava3.core.Observable
import ride.SolutionModel
import text.ErrorMessage
import ui.Indicator

/** The offers sheet: the offers found for the ride, their header, and cancelling the search. */
interface OfferSelectionActions {
    fun observeSubmitEnabled(): Observable<Boolean>
    fun observeTitle(): Observable<ErrorMessage>
    fun observeCancelVisible(): Observable<Boolean>
    fun onCancelClicked()
    fun observeEmptyState(): Observable<ErrorMessage>
    fun onOfferSelected(solutionId: String)
    fun observeCountLabel(): Observable<ErrorMessage>
    fun observeIcon(): Observable<Indicator>
    fun observeSummary(): Observable<ErrorMessage>
    fun observeListEmpty(): Observable<Boolean>
    fun observeOffers(): Observable<List<SolutionModel>>
    fun observeHasOffers(): Observable<Boolean>
}

