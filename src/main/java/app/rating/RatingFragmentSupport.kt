package app.rating

import android.app.Activity
import base.BaseFragment
import com.google.android.play.core.review.ReviewManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import text.ErrorMessage

/** The review view model's factory under the name the rating screen gives it. */
internal typealias LogoutListener = ReviewViewModelFactory

internal fun ReviewViewModel.launchReviewFlow2(reviewInfo: ReviewManager, activity: Activity): Completable =
    launchReviewFlow(reviewInfo, activity)

/** Completable.subscribe(onComplete) under its obfuscated name. */
internal fun Completable.o(onComplete: () -> Unit): Disposable = subscribe(onComplete)

internal fun BaseFragment<*>.showErrorMessage(message: ErrorMessage) = showMessage(message)
