package model

import optionvalue.OptionValue
import text.ErrorMessage

/** A row of the ride options list: its icon, title and value; extended rows add a headline and a caption. */
interface UiModel {
    interface OptionItem : UiModel {
        val icon: Int
        val title: ErrorMessage
        val value: OptionValue

        interface ExtendedOption : OptionItem {
            val headline: ErrorMessage
            val optionCaption: ErrorMessage
        }
    }
}
