/*
 * Creates the fragment with its ride id, and shows a titled list dialog in which tapping a row
 * runs that row's own callback.
 */
package calrivik

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import text.ErrorMessage
import app.textitem.CallableTextItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The id is written through the rideIdArg delegate, which the fragment's view model factory reads
 * later.
 */
fun newInstance(rideId: String?): Fragment {
    return CalriVikFragment().apply { rideIdArg = rideId }
}

/**
 * The dialog is already on screen when it is returned. The fragment must be attached, because
 * requireContext throws otherwise.
 */
internal fun Fragment.createPickerDialog(
    title: ErrorMessage,
    items: List<CallableTextItem>,
    message: ErrorMessage? = null,
): AlertDialog {
    return MaterialAlertDialogBuilder(requireContext())
        .also { builder ->
            builder.setTitle(title.resolve(builder.context))
            message?.resolve(builder.context)?.let {
                builder.setMessage(it)
            }
            // Row positions line up with items because the display names come from map over the
            // same list in the same order.
            builder.setItems(
                items.toDisplayNames(builder.context),
                { _, which -> items[which].callback() },
            )
        }
        .show()
}

private fun List<CallableTextItem>.toDisplayNames(context: Context) =
    map { it.text.resolve(context) }.toTypedArray()
