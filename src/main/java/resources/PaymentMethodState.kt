package resources

/** The layouts of the booking sheet's binders. */
object PaymentMethodState {
    const val OPTIONS_LAYOUT = R.layout.options_sheet
    const val RIDE_INFO_LAYOUT = R.layout.ride_info_sheet
    const val RIDE_OPTIONS_LAYOUT = R.layout.ride_options_sheet
}
