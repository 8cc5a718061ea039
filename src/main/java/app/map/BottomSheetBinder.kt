/*
 * Connects the ride creation fragment's bottom sheet to the sheet contents stream from its bottom
 * sheet view model.
 */
package app.map

import app.ride.home.BottomSheetDelegateWrapper

internal class BottomSheetBinder(
  private val fragment: RideCreationFragment,
  private val viewModel: BottomSheetDelegateWrapper,
) : MapControls {

  override fun bindViewModel() {
    bindSheet(fragment, viewModel.bottomSheetContents())
  }
}
