package app.booking

/** The back button of the booking map. */
interface BackButtonActions {
    fun onBackButtonClicked()
}
