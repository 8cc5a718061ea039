/*
 * Turns each emitted ErrorState into a Material alert: dismissible states get a dismiss button,
 * and retryable ones get a retry button that passes the state's RideItem to onRetry before
 * closing.
 */
package ui.dialog

import io.reactivex.rxjava3.core.Observable
import base.BaseFragment
import androidx.fragment.app.Fragment
import observers.observe
import Ob.RideItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import resources.StringResources

/**
 * Shows a dialog for every error state emitted by [message].
 */
fun Fragment.showErrorDialog(
  message: Observable<ErrorState>,
  onRetry: (RideItem) -> Unit,
) {
  // Each emission gets a fresh builder, so each state produces its own dialog.
  observe(message) { state ->
    val dialog = MaterialAlertDialogBuilder(requireContext())
    when (state) {
      is ErrorState.Dismissible -> {
        dialog.setMessage(state.text.resolve(dialog.context))
        dialog.setPositiveButton(StringResources.dismiss) { d, _ -> d.dismiss() }
        dialog.show()
      }
      is ErrorState.Retryable -> {
        dialog.setMessage(state.text.resolve(dialog.context))
        dialog.setPositiveButton(StringResources.retry) { d, _ ->
          onRetry.invoke(state.onRetryEvent)
          d.dismiss()
        }
        dialog.show()
      }
    }
  }
}
