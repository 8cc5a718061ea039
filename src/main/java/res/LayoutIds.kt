package res

/**
 * Layout resources of the booking sheet's tabs.
 */
object LayoutIds {
    const val loungeTab = R.layout.lounge_tab
}
