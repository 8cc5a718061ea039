package options

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import bottomoptions.BottomOptionsBuilder
import bottomoptions.showBottomOptions as showSheet
import text.ErrorMessage

/** The options of a sheet and its closing action, under the names the screens build them with. */
class OptionsBuilder internal constructor(private val sheet: BottomOptionsBuilder) {
    fun option(block: Option.() -> Unit) = sheet.option { Option(this).block() }

    fun action(block: Option.() -> Unit) = sheet.action { Option(this).block() }

    class Option internal constructor(private val entry: BottomOptionsBuilder.Entry) {
        fun title(text: ErrorMessage) = entry.title(text)

        fun label(text: ErrorMessage) = entry.title(text)

        /** The sheet lists options by their text; the icon is not drawn. */
        fun icon(@DrawableRes iconId: Int) = Unit

        fun onClick(block: () -> Unit) = entry.onClick(block)

        fun onSelect(block: () -> Unit) = entry.onClick(block)
    }
}

fun Fragment.showBottomOptions(build: OptionsBuilder.() -> Unit) = showSheet { OptionsBuilder(this).build() }
