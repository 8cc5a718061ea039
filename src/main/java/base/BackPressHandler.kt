package base

/** A screen that may consume a back press; it returns true when it did. */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
