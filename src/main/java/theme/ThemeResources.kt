package theme

/** Style attributes of the app theme the views use. */
object ThemeAttrs {
    const val detailTextStyle = android.R.attr.textViewStyle
}

/** Colour resources of the app theme. */
object ThemeColors {
    const val primaryText = android.R.color.primary_text_light
    const val secondaryText = android.R.color.secondary_text_light
}
