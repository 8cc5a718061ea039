/*
 * Gathers, as compile-time constants inlined at each use, the Android view ids that the bottom
 * sheet bindings look views up by.
 */
package resources

/**
 * View ids that the bottom sheet bindings look up.
 */
object ViewIds {
    /**
     * Each value is the generated id itself, so a lookup with it finds a view only where the
     * inflated layout declares that id.
     */
    const val CONNECTIONS_NUM = R.id.connections_num
    const val CONNECTIONS_SUB_TITLE = R.id.connections_sub_title
    const val header = R.id.header
    const val icon = R.id.icon
    const val label = R.id.label
    const val OFFERS_LIST = R.id.offers_list
    const val OPTIONS_COMPOSE = R.id.options_compose
    const val PROGRESS = R.id.progress
    const val PUBLIC_TRANSPORT_BUTTON = R.id.public_transport_button
    const val PUBLIC_TRANSPORT_ONLY_INFO_ICON = R.id.public_transport_only_info_icon
    const val PUBLIC_TRANSPORT_ONLY_INFO_TEXT = R.id.public_transport_only_info_text
    const val stationPicker = R.id.station_picker
    const val title = R.id.title
}
