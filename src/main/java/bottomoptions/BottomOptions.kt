/*
 * A small builder collects option entries and at most one closing action, each with a title, an
 * optional subtitle and a click. showBottomOptions resolves the texts against the fragment's
 * context, shows the options as the items of a dialog list and shows the action as its negative
 * button.
 */
package bottomoptions

import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import text.ErrorMessage

/** Builds a sheet of options and one closing action. */
class BottomOptionsBuilder {
    internal val options = mutableListOf<Entry>()
    /**
     * A second action call replaces the first, so only the last action is shown.
     */
    internal var action: Entry? = null

    fun option(block: Entry.() -> Unit) {
        options += Entry().apply(block)
    }

    fun action(block: Entry.() -> Unit) {
        action = Entry().apply(block)
    }

    class Entry {
        internal var title: ErrorMessage? = null
        internal var subtitle: ErrorMessage? = null
        /**
         * Defaults to doing nothing, so choosing an entry without onClick only closes the dialog.
         */
        internal var onClick: () -> Unit = {}

        fun title(text: ErrorMessage) {
            title = text
        }

        fun subtitle(text: ErrorMessage?) {
            subtitle = text
        }

        fun onClick(block: () -> Unit) {
            onClick = block
        }
    }
}

/** Shows the options built by [build]; choosing one runs its click and closes the sheet. */
fun Fragment.showBottomOptions(build: BottomOptionsBuilder.() -> Unit) {
    val sheet = BottomOptionsBuilder().apply(build)
    val context = requireContext()
    // Each label is the title and the subtitle joined by a line break, and an entry with neither
    // gets an empty label. Labels keep the order of options, so the item index the click handler
    // gets finds the right entry.
    val labels = sheet.options.map { entry ->
        listOfNotNull(entry.title?.resolve(context), entry.subtitle?.resolve(context)).joinToString("\n")
    }
    val dialog = MaterialAlertDialogBuilder(context)
        .setItems(labels.toTypedArray()) { _, which -> sheet.options[which].onClick() }
    // Without an action the dialog has no button.
    sheet.action?.let { action ->
        dialog.setNegativeButton(action.title?.resolve(context)) { _, _ -> action.onClick() }
    }
    dialog.show()
}
