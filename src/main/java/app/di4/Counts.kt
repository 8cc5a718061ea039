package app.di4

/**
 * Plural resources of the offers list.
 */
object Counts {
    const val offers_count = R.plurals.offers_count
    const val TRANSFERS = R.plurals.transfers
}
