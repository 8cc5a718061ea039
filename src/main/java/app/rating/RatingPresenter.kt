/*
 * Drives a rating screen: a knot store loads the criteria for args.id, records per-criterion stars
 * and a comment, then submits them and decides how to close. The public methods turn user actions
 * into intents on store.change, and the reducer moves the state from Initialising to Rating to
 * Submitting while emitting effects. The actions block runs the submission for ShowRatings and
 * feeds a Submit.Close or Submit.Interrupted intent back into the store. It re-emits the other
 * effects on the actions relay. criteria, driverRatings and submitResults filter that relay by
 * event class, while visibleState and resultState derive from store state.
 */
package app.rating

import text.ErrorMessage
import app.flow.attachLogging
import app.flow.flowPerform
import app.flow.observeSuspend
import app.log.LogLevel
import app.log.Logger
import models.RatingArgs
import resources.StringResources
import app.belvaren.flatMapSingleNullable
import relay.ActionRelay
import app.tracking.AutonomousHappinessRatingType
import app.tracking.AutonomousSecurityRatingType
import app.tracking.DriverRatingType
import app.tracking.PunctualityRatingType
import app.tracking.RideRatingType
import app.tracking.ServiceRatingType
import app.tracking.VehicleCleanlinessRatingType
import app.tracking.VehicleRatingType
import app.tracking.WaitingTimeRatingType
import de.halfbit.knot3.knot
import io.reactivex.rxjava3.kotlin.plusAssign
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlin.math.roundToInt

internal class RatingPresenter(
    private val ratingCriteriaAction: RatingCriteriaAction,
    private val submitRatingAction: RatingSubmitter,
    private val args: RatingArgs,
) : BaseRatingPresenter() {
    /**
     * Carries every side-effect event; each public stream picks its own class with ofType, so an
     * event reaches only the stream that matches its type.
     */
    private val actions = ActionRelay.create<Any>()

    /**
     * Rounds to the nearest integer, then clamps: 3.5f gives 4, 0.2f gives 0 and then 1, and 7f
     * gives 5. roundToInt throws on NaN, so the input must be a real number.
     */
    private fun Float.toRatingStars() = roundToInt().coerceIn(1, 5)

    private val store = knot<RatingState, RatingIntent, RatingEffect> {
        attachLogging("Ratings")
        state { initial = RatingState.Initialising }
        events {
            // Runs once when the store starts; both success and failure become changes, so loading
            // ends in the reducer either way.
            observeSuspend {
                val result = ratingCriteriaAction(args.id)

                when (result) {
                    is RatingCriteriaAction.Result.Success -> RatingsLoaded(result.criteria)
                    is RatingCriteriaAction.Result.Failure -> RatingsFailed(result.error)
                }
            }
        }
        changes {
            reduce { change ->
                when (this) {
                    is RatingState.Initialising -> {
                        when (change) {
                            is RatingsLoaded -> {
                                RatingState.Rating(ratings = change.ratings).only
                            }

                            is RatingsFailed -> {
                                // Falls back to the generic error string when the failure carries
                                // no message.
                                val error =
                                    change.error
                                        ?: ErrorMessage.fromStringRes(
                                            StringResources.genericError
                                        )

                                // Still enters Rating, with no criteria, so dismiss and skip keep
                                // working while the error is shown.
                                RatingState.Rating(emptyList()) +
                                    RatingEffect.ShowError(error)
                            }

                            is RatingIntent.Submit, is RatingIntent.Close -> {
                                // Submit or Close before the criteria load goes straight to
                                // Submitting, and the ShowRatings effect still calls the submitter
                                // with an empty list and no comment.
                                RatingState.Submitting(
                                    ratings = emptyList(),
                                    comment = null,
                                ) + RatingEffect.ShowRatings(
                                    ratings = emptyList(),
                                    comment = null,
                                )
                            }

                            else -> unexpected(change)
                        }
                    }

                    is RatingState.Rating -> {
                        when (change) {
                            is RatingIntent.Rating -> {
                                // Replaces only the entry whose criteria matches; if none matches,
                                // the list is unchanged, but the track event below is still sent.
                                val ratings = ratings.map {
                                    if (it.criteria == change.criteria) {
                                        it.copy(rating = change.rating)
                                    } else {
                                        it
                                    }
                                }
                                val newState = copy(ratings = ratings)
                                newState.only +
                                    RatingEffect.SendTrackEvent(
                                        change.criteria,
                                        change.rating
                                    )
                            }

                            is RatingIntent.Comment -> {
                                // The comment is only stored; nothing is sent until a Submit or
                                // Close.
                                copy(comment = change.comment).only
                            }

                            is RatingIntent.Submit -> {
                                // Freezes the current ratings and comment into Submitting, and
                                // ShowRatings carries the same values to the action that calls the
                                // submitter.
                                RatingState.Submitting(
                                    ratings = ratings,
                                    comment = comment,
                                ) + RatingEffect.ShowRatings(
                                    ratings = ratings,
                                    comment = comment,
                                )
                            }

                            // Dismissal also submits, but with the ratings passed through
                            // resetRatings and the comment dropped.
                            RatingIntent.Close -> {
                                RatingState.Submitting(
                                    ratings = resetRatings(ratings),
                                    comment = null,
                                ).only + RatingEffect.ShowRatings(
                                    ratings = resetRatings(ratings),
                                    comment = null,
                                )
                            }

                            else -> unexpected(change)
                        }
                    }

                    is RatingState.Submitting -> {
                        // While submitting, only the outcome intents matter; any other change
                        // keeps the state and adds no effect.
                        when (change) {
                            is RatingIntent.Submit.Close -> {
                                // Stays in Submitting, so visibleState remains false while the
                                // Close effect is handled.
                                only + RatingEffect.Close(
                                    showPlayStoreReview = change.showPlayStoreReview
                                )
                            }

                            is RatingIntent.Submit.Interrupted -> {
                                // Returns to Rating with the same ratings and comment, so the user
                                // can submit again.
                                RatingState.Rating(ratings = ratings, comment = comment).only
                            }

                            else -> only
                        }
                    }
                }
            }
        }
        actions {
            flowPerform<RatingEffect.ShowRatings> {
                // flatMapLatest cancels the handling of an earlier ShowRatings when a newer one
                // arrives.
                flatMapLatest { effect ->
                    if (Logger.isLoggable(LogLevel.DEBUG)) {
                        Logger.debug(this, "Submitting review")
                    }

                    // Unrated criteria (0) are left out of the average
                    val closeApp = CriteriaUiModel(
                        isPositiveRating(
                            effect.ratings
                                .mapNotNull { rating -> rating.rating.takeIf { it > 0 } }
                                .average()
                        )
                    )

                    // closeApp is computed before the call. For example, ratings 4, 5 and 0
                    // average 4.5, because the 0 is dropped. If every rating is 0, the list is
                    // empty and average() yields NaN.
                    val result = submitRatingAction(
                        args.id,
                        args.code,
                        effect.ratings,
                        effect.comment
                    )

                    // Submitted and Accepted both close with the same closeApp; only Failed
                    // returns the user to rating.
                    val change = when (result) {
                        is RatingSubmitter.Result.Submitted -> RatingIntent.Submit.Close(closeApp)
                        is RatingSubmitter.Result.Accepted -> RatingIntent.Submit.Close(closeApp)
                        RatingSubmitter.Result.Failed -> RatingIntent.Submit.Interrupted
                    }

                    // A single-item flow, so each submission feeds exactly one intent back into
                    // the store.
                    flowOf(change)
                }
            }

            watch<RatingEffect.Close> {
                // Forwards closeApp to the criteria stream.
                actions.emit(CriteriaRatingEvent(it.closeApp))
            }

            watch<RatingEffect.ShowError> {
                // Forwards the error to the driverRatings stream.
                actions.emit(DriverRatingEvent(it.error))
            }

            watch<RatingEffect.SendTrackEvent> {
                // Forwards criterion and stars to submitResults, which maps them to a tracking
                // type.
                actions.emit(PlaceIcon(it.criteria, it.rating))
            }
        }
    }

    override val criteria = actions.ofType(CriteriaRatingEvent::class.java)
        .map { it.closeApp }

    override val driverRatings = actions.ofType(DriverRatingEvent::class.java)
        .map { it.error }

    /**
     * true in Initialising and Rating, false once Submitting; distinctUntilChanged drops repeats
     * such as Rating followed by Rating.
     */
    override val visibleState = store.state
        .map {
            when (it) {
                is RatingState.Submitting -> false
                else -> true
            }
        }
        .distinctUntilChanged()

    /**
     * States that are not HasRatings emit nothing here. In Rating every item is enabled; in
     * Submitting the same list is shown disabled.
     */
    override val resultState = store.state
        .ofType(RatingState.HasRatings::class.java)
        .map { state ->
            state.ratings.map {
                it.copy(enabled = state is RatingState.Rating)
            }
        }
        .distinctUntilChanged()

    /**
     * Consecutive equal tracking values are emitted only once.
     */
    override val submitResults = actions
        .ofType(PlaceIcon::class.java)
        .flatMapSingleNullable {
            // Ratings outside 1..5 produce no tracking event
            if (it.rating !in 1..5) return@flatMapSingleNullable null

            // Each criterion maps to its own tracking type, carrying the same star count.
            when (it.criteria) {
                RatingCriteria.DRIVER_RATING -> DriverRatingType(
                    it.rating
                )

                RatingCriteria.VEHICLE_RATING -> VehicleRatingType(
                    it.rating
                )

                RatingCriteria.RIDE_RATING -> RideRatingType(
                    it.rating
                )

                RatingCriteria.SERVICE_RATING -> ServiceRatingType(
                    it.rating
                )

                RatingCriteria.PUNCTUALITY_RATING -> PunctualityRatingType(
                    it.rating
                )

                RatingCriteria.WAITING_TIME_RATING -> WaitingTimeRatingType(
                    it.rating
                )

                RatingCriteria.VEHICLE_CLEANLINESS_RATING -> VehicleCleanlinessRatingType(
                    it.rating
                )

                RatingCriteria.AUTONOMOUS_HAPPINESS_RATING -> AutonomousHappinessRatingType(
                    it.rating
                )

                RatingCriteria.AUTONOMOUS_FEELING_OF_SECURITY_RATING -> AutonomousSecurityRatingType(
                    it.rating
                )
            }
        }
        .distinctUntilChanged()

    init {
        // The store subscription is owned by disposables and ends when they are disposed.
        disposables += store
    }

    /**
     * From Rating this submits the reset ratings without the comment; before loading, it submits
     * an empty list.
     */
    override fun onDismiss() {
        store.change
            .accept(RatingIntent.Close)
    }

    /**
     * Skipping uses the same Submit intent as an explicit submit, so the current ratings and
     * comment are sent.
     */
    override fun onSkip() {
        store.change
            .accept(RatingIntent.Submit)
    }

    override fun submitComment(comment: String) {
        store.change
            .accept(
                RatingIntent.Comment(
                    comment
                )
            )
    }

    override fun rate(
        criteria: RatingCriteria,
        rating: Float
    ) {
        // The float is converted by toRatingStars first, so the reducer only ever receives whole
        // stars from 1 to 5.
        store.change.accept(
            RatingIntent.Rating(
                criteria,
                rating.toRatingStars()
            )
        )
    }
}
