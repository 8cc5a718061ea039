package app.passenger

import app.rideoptions.RideOption

/** Resource mappings that callers reach through an object. */
object ResourceMappers {
    /** The icon drawn beside a ride option of this service (the options sheet draws it as a drawable). */
    fun serviceTitleRes(service: RideOption.Service): Int = when (service) {
        RideOption.Service.BOOK_FOR_OTHERS -> com.dormeria.R.drawable.ic_multiple
        RideOption.Service.STORAGE, RideOption.Service.FALLBACK -> com.dormeria.R.drawable.ic_ride_option
    }
}
