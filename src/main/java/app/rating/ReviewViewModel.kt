/*
 * Runs the Play in-app review in two steps. prepareReviewFlow subscribes to a supplied ReviewInfo
 * request and stores the result in the reviewInfo field. launchReviewFlow later reads that field
 * and starts the flow through ReviewManager. The field is the only state the two share, so a
 * launch before preparation succeeds just completes without showing anything. Failures in either
 * step are logged and turned into an empty or completed result, so neither step errors to its
 * caller.
 */
package app.rating

import android.app.Activity
import base.BaseViewModel
import app.log.LogLevel
import app.log.Logger
import app.rx.plusAssign
import optional.orNull
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.util.Optional

internal class ReviewViewModel(private val scheduler: Scheduler) : BaseViewModel() {
    /**
     * Stays null until a preparation yields a non-empty result.
     */
    private var reviewInfo: ReviewInfo? = null

    /**
     * Wraps the Play Task in a Completable that completes on success and errors on failure; the
     * flow starts only when the Completable is subscribed.
     */
    private fun ReviewManager.launchReviewFlowCompletable(
            activity: Activity,
            reviewInfo: ReviewInfo,
    ): Completable =
            Completable.create { emitter ->
                this.launchReviewFlow(activity, reviewInfo)
                        .addOnSuccessListener { emitter.onComplete() }
                        .addOnFailureListener(emitter::onError)
            }

    // Caches the review info once; a failed request leaves it unset.
    fun prepareReviewFlow(reviewInfo: Single<Optional<ReviewInfo>>) {
        if (this.reviewInfo != null) {
            return
        }
        if (Logger.isLoggable(LogLevel.INFO)) {
            Logger.info(this, "Preparing review flow")
        }
        // Errors become an empty Optional, so the field is set to null and a later call can
        // request again.
        disposables() += reviewInfo.subscribeOn(scheduler)
                .doOnError { error ->
                    if (Logger.isLoggable(LogLevel.ERROR)) {
                        Logger.error(this, "Failed to request review flow", error)
                    }
                }
                .onErrorReturnItem(Optional.empty())
                .subscribe { optional ->
                    this.reviewInfo = optional.orNull()
                }
    }

    fun launchReviewFlow(reviewManager: ReviewManager, activity: Activity): Completable =
            Completable.defer {
                // The local copy lets the null check smart-cast it for the call below.
                val reviewInfo: ReviewInfo? = reviewInfo
                if (reviewInfo == null) {
                    if (Logger.isLoggable(LogLevel.WARN)) {
                        Logger.warn(this, "Can't launch review flow because there is no review info", null)
                    }
                    Completable.complete()
                } else {
                    if (Logger.isLoggable(LogLevel.INFO)) {
                        Logger.info(this, "Launching review flow")
                    }
                    // observeOn moves the result onto the scheduler; onErrorComplete then turns a
                    // logged failure into completion.
                    reviewManager.launchReviewFlowCompletable(activity, reviewInfo)
                            .observeOn(scheduler)
                            .doOnError { error ->
                                if (Logger.isLoggable(LogLevel.ERROR)) {
                                    Logger.error(this, "Failed to launch review flow", error)
                                }
                            }
                            .onErrorComplete()
                }
            }

}
