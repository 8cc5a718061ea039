/*
 * Supplies the bottom sheet with the product selection layout and a title message built from a
 * string resource. When bindFragment is called it passes only the view and the view model to bind,
 * and leaves the fragment and disposables unused.
 */
package ride.creation.bottomsheet

import android.view.View
import bottomsheet.BottomSheetContent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.map.RideCreationFragment
import text.ErrorMessage
import app.ride.home.ProductDelegateWrapper

internal class ProductSelectionBinder(
  private val viewModel: ProductDelegateWrapper,
) : BottomSheetContent<RideCreationFragment> {

  override val layoutId: Int = R.layout.fragmentbottomsheetcontent_productselection

  override val viewFactory: ErrorMessage = ErrorMessage.fromResource(R.string.product_selection_title)

  override fun bindFragment(
    fragment: RideCreationFragment,
    view: View,
    disposables: CompositeDisposable
  ) {
    bind(
      viewModel = viewModel,
      view = view
    )
  }
}
