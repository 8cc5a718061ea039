/*
 * Holds four composable lambdas that are created once and reused. Two show a localized header or
 * subtitle string through TextBlock, one shows showPassengerSelector with data from defaultState,
 * and one shows ZalnoTroDialogContent with defaultState and an empty callback. Each body follows
 * the same pattern. It runs the content unless the composer may skip, it wraps the content in
 * trace events only while tracing is on, and otherwise it jumps to the group end.
 */
package syvatia.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import collections.CollectionConversions
import components.TextBlock
import passengeroptions.R

/**
 * Shared composable lambda instances of the passenger selection dialog content.
 */
internal object ComposableSingletons {
  /**
   * Built once with a fixed key and with tracking turned off, so this single instance is shared
   * wherever the header slot is filled.
   */
  val `headerLambda-1`: (Composer, Int) -> Any? = composableLambdaInstance(
    1417892171,
    false
  ) { composer: Composer, i: Int ->
    if ((i and 0xb) != 2 || !composer.skipping) {
      // traceEventStart and traceEventEnd sit under the same isTraceInProgress check, so they are
      // emitted as a pair around the content.
      if (isTraceInProgress()) {
        traceEventStart(
          1417892171,
          i,
          -1,
          "com.example.lib.passenger.options.syvatia.ui.ComposableSingletons\$ZalnoTroDialogContentKt.lambda-1.<anonymous> (ZalnoTroDialogContent.kt:184)"
        )
      }
      TextBlock(stringResource(R.string.passenger_selection_header, composer, 0), null, null, 0L, composer, 56, 12)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // When the composer can skip, skipToGroupEnd keeps the content emitted earlier instead of
      // running the body again.
      composer.skipToGroupEnd()
    }
  }


  val `subtitleLambda-2`: (Composer, Int) -> Any? = composableLambdaInstance(
    413742068,
    false
  ) { composer: Composer, i: Int ->
    if ((i and 0xb) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          413742068,
          i,
          -1,
          "com.example.lib.passenger.options.syvatia.ui.ComposableSingletons\$ZalnoTroDialogContentKt.lambda-2.<anonymous> (ZalnoTroDialogContent.kt:222)"
        )
      }
      TextBlock(stringResource(R.string.passenger_selection_subtitle, composer, 0), null, null, 0L, composer, 56, 12)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }


  val `passengerListLambda-3`: (Composer, Int) -> Any? = composableLambdaInstance(
    -430161042,
    false
  ) { composer: Composer, i: Int ->
    if ((i and 0xb) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          -430161042,
          i,
          -1,
          "com.example.lib.passenger.options.syvatia.ui.ComposableSingletons\$ZalnoTroDialogContentKt.lambda-3.<anonymous> (ZalnoTroDialogContent.kt:319)"
        )
      }
      // The count lambda and the stable list both read defaultState.passengers, so the reported
      // size matches the list passed in. The empty lambda drops any selection change.
      showPassengerSelector(defaultState.selectedIndex, { defaultState.passengers.size }, CollectionConversions.toStableList(defaultState.passengers),
        defaultState.multiplePassengers, { }, composer, 25136)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }


  val `previewLambda-4`: (Composer, Int) -> Any? = composableLambdaInstance(
    1557064360,
    false
  ) { composer: Composer, i: Int ->
    if ((i and 0xb) != 2 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(
          1557064360,
          i,
          -1,
          "com.example.lib.passenger.options.syvatia.ui.ComposableSingletons\$ZalnoTroDialogContentKt.lambda-4.<anonymous> (ZalnoTroDialogContent.kt:333)"
        )
      }
      // Shows the whole dialog content for the fixed defaultState with a no-op callback.
      ZalnoTroDialogContent(defaultState, {}, composer, 56)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
