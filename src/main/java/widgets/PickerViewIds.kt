package widgets

/**
 * View ids inside the Material date range picker.
 */
object PickerViewIds {
    const val headerToggle = R.id.mtrl_picker_header_toggle
}
