package theme

/** Colours the booking map draws with. */
object Palette {
    const val routeLine = com.dormeria.R.color.map_route_line
    const val areaOutline = com.dormeria.R.color.map_area_outline
}
