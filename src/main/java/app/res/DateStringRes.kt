/*
 * Holds the drawable resource ids of the point-of-interest map icons, one constant per kind of
 * place, so callers can choose an icon by name rather than by reaching into R.
 */
package app.res

/**
 * Drawable ids of the point-of-interest map icons.
 */
object DateStringRes {
    /**
     * Each entry is a const val, so its id is inlined at every use site rather than read from the
     * object at run time.
     */
    const val poi_bus = R.drawable.ic_poi_bus
    const val poi_coffee = R.drawable.ic_poi_coffee
    const val poi_drugstore = R.drawable.ic_poi_drugstore
    const val poi_grocerystore = R.drawable.ic_poi_grocerystore
    const val poi_hospital = R.drawable.ic_poi_hospital
    const val poi_hotel = R.drawable.ic_poi_hotel
    const val poi_other = R.drawable.ic_poi_other
    const val poi_restaurant = R.drawable.ic_poi_restaurant
    const val poi_sharing_station = R.drawable.ic_poi_sharing_station
    const val poi_station = R.drawable.ic_poi_station
    const val poi_train = R.drawable.ic_poi_train
    const val poi_tram = R.drawable.ic_poi_tram
    const val poi_winebar = R.drawable.ic_poi_winebar
}
