/*
 * Renders sheet contents from a stream into the fragment's dynamic bottom sheet. The lambda given
 * a content builds one chain. It first swaps the sheet's view and announces any accessibility
 * text. Then it creates a CompositeDisposable that the content fills with its own bindings, and
 * turns that disposable into a completable that disposes it when disposed. The fragment observes
 * the combined completable with an empty completion handler.
 */
package app.map

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import bottomsheet.SheetContent
import com.dormeria.feature.ride.creation.R
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import observers.observeCompletable
import Cf.b
import pg.b
import Cf.c
import Cf.r
import Cf.u0
import Cf.D
import Cf.h
import Cf.p

internal fun bindSheet(fragment: RideCreationFragment, contents: Observable<SheetContent>) {
  bindSheetContent(fragment, contents)
}

private fun bindSheetContent(fragment: RideCreationFragment, contents: Observable<SheetContent>) {
  val completable =
    contents.u0 { content ->
      val sheet = fragment.requireView().findViewById<DynamicBottomSheet>(R.id.dynamic_bottom_sheet)!!
      content
        .createCompletable(fragment, sheet)
        .c(content.createDisposablesSingle(fragment, sheet))
        .p { disposables -> disposables.toCompletable() }
    }
  fragment.observeCompletable(completable, onComplete = {})
}

/**
 * Each subscription makes a new CompositeDisposable and lets bindDisposables register the
 * content's subscriptions in it before it is emitted.
 */
private fun SheetContent.createDisposablesSingle(
  fragment: RideCreationFragment,
  sheet: DynamicBottomSheet,
): Single<CompositeDisposable> =
  Single.fromCallable { CompositeDisposable().also { bindDisposables(fragment, sheet, it) } }
    .D(AndroidSchedulers.mainThread())

// Disposes the receiver once the returned completable gets disposed.
private fun Disposable.toCompletable(): Completable =
  Completable.never().h { dispose() }

/**
 * Nothing is announced when announcement or its resolved text is null.
 */
private fun SheetContent.createCompletable(
  fragment: RideCreationFragment,
  sheet: DynamicBottomSheet,
): Completable =
  Completable.fromAction {
      sheet.replaceContent(contentId, { attachView(fragment, it) })
      announcement?.resolve(sheet.context)?.let(sheet::announceForAccessibility)
    }
    .r(AndroidSchedulers.mainThread())
