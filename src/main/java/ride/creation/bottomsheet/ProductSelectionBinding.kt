/*
 * Fills the layout's ComposeView with product selection content driven by the view model's state
 * stream. Product confirmation and close clicks are sent back to the matching view model methods.
 */
package ride.creation.bottomsheet

import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.scaffold.setScreenContent
import app.ride.home.ProductDelegateWrapper

internal fun bind(
  viewModel: ProductDelegateWrapper,
  view: View,
) {
  // The !! throws if the view has no compose_view. The state starts with both fields null until
  // the stream emits, and it is collected only while the lifecycle is active.
  view.findViewById<ComposeView>(R.id.compose_view)!!.setScreenContent {
    val state by viewModel.productSelectionState().collectAsStateWithLifecycle(ProductSelectionViewState(null, null))

    productSelectionContent(
      state = state,
      onProductChanged = viewModel::productConfirmed,
      onSheetClosed = viewModel::onProductSelectionCloseButtonClicked
    )
  }
}
