package theme

/** Drawables of the map's fixed markers. */
object DefaultMode {
    const val centerMarker = com.dormeria.R.drawable.ic_center_marker
}
