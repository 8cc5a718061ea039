/*
 * Builds and shows a Material list dialog whose rows are the items' resolved labels, with an
 * optional message; picking a row runs that item's callback.
 */
package ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import text.ErrorMessage

fun Fragment.showListDialog(
  title: ErrorMessage,
  items: List<CallableTextItem>,
  message: ErrorMessage? = null,
): AlertDialog {
  return MaterialAlertDialogBuilder(requireContext()).run {
    setTitle(title.resolve(context))
    message?.resolve(context)?.let { setMessage(it) }
    // The labels keep the list's order, so `which` indexes straight back into items.
    setItems(items.toLabels(context)) { _, which ->
      items[which].callback()
    }

    show()
  }
}

private fun List<CallableTextItem>.toLabels(
  context: Context,
): Array<String> {
  return map { it.text }
    .map { it.resolve(context) }
    .toTypedArray()
}
