/*
 * Collects sheet entries through a small DSL and replays them into the bottomoptions sheet builder
 * when shown. createBottomOptions runs the build block at once, storing options in order plus a
 * single closing action; BottomOptions.show later copies each entry's title and click handler into
 * the sheet, options first, then the action.
 */
package options

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import bottomoptions.BottomOptionsBuilder
import bottomoptions.showBottomOptions as showSheet
import text.ErrorMessage

/** The options of a sheet and its closing action; each entry's text, else its label, names it. */
class OptionListBuilder internal constructor() {
    internal val options = mutableListOf<Entry>()
    /**
     * Only one action is kept; a second action call replaces the first.
     */
    internal var action: Entry? = null

    fun option(block: Entry.() -> Unit) {
        options += Entry().apply(block)
    }

    fun action(block: Entry.() -> Unit) {
        action = Entry().apply(block)
    }

    class Entry internal constructor() {
        internal var text: ErrorMessage? = null
        internal var label: ErrorMessage? = null
        /**
         * Defaults to a no-op, so an entry with no onClick can still be handed to the sheet.
         */
        internal var onClick: () -> Unit = {}

        fun text(text: ErrorMessage) {
            this.text = text
        }

        fun message(text: ErrorMessage) = text(text)

        fun title(text: ErrorMessage) = text(text)

        fun label(@StringRes labelId: Int) {
            label = ErrorMessage.fromResource(labelId)
        }

        /** The sheet lists options by their text; the icon is not drawn. */
        fun icon(@DrawableRes iconId: Int) = Unit

        fun onClick(block: () -> Unit) {
            onClick = block
        }

        /** Tapping the option runs [block]. */
        fun action(block: () -> Unit) = onClick(block)

        internal fun into(entry: BottomOptionsBuilder.Entry) {
            (text ?: label)?.let { entry.title(it) }
            entry.onClick(onClick)
        }
    }
}

/** A built sheet, shown by [show]. */
class BottomOptions internal constructor(private val fragment: Fragment, private val list: OptionListBuilder) {
    fun show() = fragment.showSheet {
        list.options.forEach { entry -> option { entry.into(this) } }
        list.action?.let { entry -> action { entry.into(this) } }
    }
}

/**
 * The build block runs immediately, but nothing is shown until show is called.
 */
fun createBottomOptions(fragment: Fragment, build: OptionListBuilder.() -> Unit): BottomOptions =
    BottomOptions(fragment, OptionListBuilder().apply(build))

fun showBottomOptions(fragment: Fragment, build: OptionListBuilder.() -> Unit) = createBottomOptions(fragment, build).show()
