package credits

import androidx.fragment.app.Fragment
import resources.StringResources
import text.ErrorMessage
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.appcompat.app.AlertDialog

fun creditsFragment(): Fragment = CreditsFragment()

/**
 * Displays a selection dialog with specified [items].
 *
 * The positive button passes the currently selected item to [onItemClicked],
 * the negative button calls [onCancelClicked].
 *
 * @param title The title of the dialog.
 * @param items The possible selectable items to display in the dialog.
 * @param itemText The map for mapping the model class to the displayed item text
 * @param onItemClicked The action to perform when the positive button is clicked.
 * @param onCancelClicked The action to perform when the negative button is clicked.
 * @param message An optional message to display in the dialog.
 * @param initialIndex The index to display as currently selected when the dialog will be shown.
 * Falls back to 0 when it is out of range.
 * @param positiveText The text to display on the positive button.
 * @param negativeText The text to display on the negative button
 * @return The shown AlertDialog.
 */
internal fun <T> Fragment.showSelectionDialog(
    title: ErrorMessage,
    items: List<T>,
    itemText: (T) -> ErrorMessage,
    onItemClicked: (T) -> Unit,
    onCancelClicked: () -> Unit,
    message: ErrorMessage? = null,
    initialIndex: Int = 0,
    positiveText: ErrorMessage = ErrorMessage.uninitialized(StringResources.CREDITS_SELECT_PAYMENT_METHOD_POSITIVE_CTA),
    negativeText: ErrorMessage = ErrorMessage.uninitialized(StringResources.CREDITS_SELECT_PAYMENT_METHOD_NEGATIVE_CTA),
): AlertDialog {
    // Tracks the current choice for the positive button. An out-of-range initialIndex, including
    // any index into an empty list, starts at 0.
    var selectedIndex = if (initialIndex in items.indices) {
        initialIndex
    } else {
        0
    }
    // `context` below is the builder's context
    return MaterialAlertDialogBuilder(requireContext()).run {
        setTitle(title.resolve(context))
        // The message is set only when one is given and it resolves to non-null.
        if (message != null) {
            val msg = message.resolve(context)
            if (msg != null) {
                setMessage(msg)
            }
        }
        // Labels keep the order of items, so `which` indexes items directly.
        setSingleChoiceItems(items.map { itemText(it).resolve(context) }.toTypedArray(), selectedIndex) { _, which ->
            selectedIndex = which
        }
        // Uses the last tapped index, or the initial one if nothing was tapped.
        setPositiveButton(positiveText.resolve(context)) { _, _ ->
            onItemClicked(items[selectedIndex])
        }
        setNegativeButton(negativeText.resolve(context)) { _, _ ->
            onCancelClicked()
        }
        // show() returns the AlertDialog, which run hands back to the caller.
        show()
    }
}
