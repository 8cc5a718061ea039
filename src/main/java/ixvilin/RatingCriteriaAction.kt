package ixvilin

/** Plurals of the failed payment screen. */
object RatingCriteriaAction {
    const val ridesCount = R.plurals.failed_payment_rides_count
}
