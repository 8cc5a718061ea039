package design

/**
 * Dimension resources of the booking map.
 */
object DimensionIds {
    const val boundsPadding = R.dimen.map_bounds_padding
    const val mapBottomPadding = R.dimen.map_bottom_padding
}
