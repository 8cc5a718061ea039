package app.icons

/**
 * Drawables of the message center.
 */
object Drawables {
    const val ic_close = R.drawable.ic_close
}
