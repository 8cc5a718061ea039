/*
 * Declares what the rating screen observes and calls, plus a presenter base that maps each of
 * those members to a presenter-side name. Subclasses implement only the presenter-side members,
 * and the final overrides forward to them unchanged.
 */
package app.rating

import base.BaseViewModel
import events.AnalyticsEvent
import io.reactivex.rxjava3.core.Observable
import text.ErrorMessage

/** What the rating screen shows and what it reports back. */
abstract class RatingViewModel : BaseViewModel() {
    abstract val closeScreen: Observable<ShowPlayStoreReview>
    abstract val ratingControlsVisible: Observable<Boolean>
    abstract val ratingItems: Observable<List<RatingBarData>>
    abstract val errors: Observable<ErrorMessage>
    abstract val events: Observable<AnalyticsEvent>

    abstract fun onBackClicked()
    abstract fun onRatingChanged(criteria: RatingCriteria, rating: Float)
    abstract fun onCommentChanged(comment: String)
    abstract fun onSubmitClicked()
}

/** A rating view model told in the presenter's terms. */
internal abstract class BaseRatingPresenter : RatingViewModel() {
    abstract val criteria: Observable<ShowPlayStoreReview>
    abstract val driverRatings: Observable<ErrorMessage>
    abstract val visibleState: Observable<Boolean>
    abstract val resultState: Observable<List<RatingBarData>>
    abstract val submitResults: Observable<out AnalyticsEvent>

    abstract fun onDismiss()
    abstract fun onSkip()
    abstract fun submitComment(comment: String)
    abstract fun rate(criteria: RatingCriteria, rating: Float)

    /**
     * Each read returns whatever the subclass's property gives at that moment.
     */
    final override val closeScreen get() = criteria
    final override val ratingControlsVisible get() = visibleState
    final override val ratingItems get() = resultState
    final override val errors get() = driverRatings
    /**
     * The cast only changes the static type, since submitResults already emits AnalyticsEvent
     * subtypes.
     */
    final override val events: Observable<AnalyticsEvent> get() = submitResults.cast(AnalyticsEvent::class.java)

    /**
     * Back goes to onDismiss and the submit button to onSkip; because these forwards are final, a
     * subclass changes behaviour by overriding those targets.
     */
    final override fun onBackClicked() = onDismiss()
    final override fun onRatingChanged(criteria: RatingCriteria, rating: Float) = rate(criteria, rating)
    final override fun onCommentChanged(comment: String) = submitComment(comment)
    final override fun onSubmitClicked() = onSkip()
}
