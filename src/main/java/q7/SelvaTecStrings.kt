package q7

/**
 * String resources of the SelvaTec account screen.
 */
object SelvaTecStrings {
    const val datePickerTitle = R.string.selvatec_date_picker_title
    const val manageAccountTitle = R.string.selvatec_manage_account_title
}
