package options

import com.dormeria.lib.passenger.options.syvatia.SyvaTiaItem
import model.UiModel
import optionvalue.OptionValue
import ride.RideOption
import text.ErrorMessage

/** What the passenger selection dialog draws: passenger kind pages and ride option rows. */
sealed interface PassengerOption {
    /** An entry shown with an icon and a title, and a subtitle when it has one. */
    interface Labeled : PassengerOption {
        val icon: Int
        val title: ErrorMessage
        val subtitle: ErrorMessage
    }

    /** A passenger kind page. */
    data class Type(override val item: PassengerTypeInfo, override val icon: Int) : Labeled, SyvaTiaItem.Type {
        override val title: ErrorMessage get() = ErrorMessage.of(item.name)
        override val subtitle: ErrorMessage get() = ErrorMessage.EMPTY
    }

    /** A ride option row; [free] marks a text or count value (see [OptionValue.of]). */
    sealed class Base(
        override val item: Option,
        override val icon: Int,
        override val title: ErrorMessage,
        override val subtitle: ErrorMessage,
        val free: Boolean,
        private val preview: OptionValue.Preview?,
    ) : Labeled, SyvaTiaItem.PassengerOption, UiModel.OptionItem {
        override val value: OptionValue
            get() = OptionValue.of(item.value, free, item.name, preview?.let { OptionValue.Details(it) })

        class Simple(item: Option, icon: Int, title: ErrorMessage, free: Boolean = false) :
            Base(item, icon, title, ErrorMessage.EMPTY, free, null) {
            constructor(option: RideOption, icon: Int, title: ErrorMessage) : this(option.toOption(), icon, title)
        }

        class Detailed(
            option: RideOption,
            icon: Int,
            title: ErrorMessage,
            subtitle: ErrorMessage,
            val info: ErrorMessage,
        ) : Base(
            option.toOption(), icon, title, subtitle, false,
            (option as? RideOption.Item)?.offer?.link?.let { OptionValue.Preview(it.title, it.url) },
        ), UiModel.OptionItem.ExtendedOption {
            override val headline: ErrorMessage get() = subtitle
            override val optionCaption: ErrorMessage get() = info
        }
    }
}

fun RideOption.toOption(): Option = Option(key = id, name = title)
