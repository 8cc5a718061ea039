package ridestrings

/**
 * String resources of the product and ride texts on the ride status map.
 */
object MapPinType {
    const val DISABLED = R.string.product_disabled
    const val FIXED_TIME = R.string.product_fixed_time
    const val NONE = R.string.product_none
    const val RIDE_DETAILS = R.string.ride_details_text
    const val SINGLE_DAY_ALLOWANCE = R.string.product_single_day_allowance
    const val SINGLE_DAY_LIMIT = R.string.product_single_day_limit
    const val UNLIMITED = R.string.product_unlimited
}
