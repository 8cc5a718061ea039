/*
 * Drawable ids for point-of-interest stops, declared as top-level constants in origin and
 * destination pairs for thirteen kinds of place.
 */
package icons

import androidx.annotation.DrawableRes

// The stop icons of places picked as an end of the ride. The tree has one icon per kind of place,
// so a place shows the same icon as origin and as destination.

@DrawableRes const val DrugstoreOrigin = com.dormeria.R.drawable.ic_poi_drugstore
/**
 * Being const, each id is inlined where it is used, and both names of a pair hold the same value.
 * A caller comparing ids therefore cannot tell an origin icon from a destination icon.
 */
@DrawableRes const val DrugstoreDestination = com.dormeria.R.drawable.ic_poi_drugstore
/**
 * Changing one name of a pair to a different drawable changes only that role's icon; the other
 * role keeps the shared one.
 */
@DrawableRes const val CoffeeOrigin = com.dormeria.R.drawable.ic_poi_coffee
@DrawableRes const val CoffeeDestination = com.dormeria.R.drawable.ic_poi_coffee
@DrawableRes const val WineBarOrigin = com.dormeria.R.drawable.ic_poi_winebar
@DrawableRes const val WineBarDestination = com.dormeria.R.drawable.ic_poi_winebar
@DrawableRes const val RestaurantOrigin = com.dormeria.R.drawable.ic_poi_restaurant
@DrawableRes const val RestaurantDestination = com.dormeria.R.drawable.ic_poi_restaurant
@DrawableRes const val HospitalOrigin = com.dormeria.R.drawable.ic_poi_hospital
@DrawableRes const val HospitalDestination = com.dormeria.R.drawable.ic_poi_hospital
@DrawableRes const val GroceryStoreOrigin = com.dormeria.R.drawable.ic_poi_grocerystore
@DrawableRes const val GroceryStoreDestination = com.dormeria.R.drawable.ic_poi_grocerystore
@DrawableRes const val HotelOrigin = com.dormeria.R.drawable.ic_poi_hotel
@DrawableRes const val HotelDestination = com.dormeria.R.drawable.ic_poi_hotel
/**
 * Station, tram, bus, train and sharing station each point to their own drawable, so kinds of
 * transit stops stay apart on the map.
 */
@DrawableRes const val StationOrigin = com.dormeria.R.drawable.ic_poi_station
@DrawableRes const val StationDestination = com.dormeria.R.drawable.ic_poi_station
@DrawableRes const val TramOrigin = com.dormeria.R.drawable.ic_poi_tram
@DrawableRes const val TramDestination = com.dormeria.R.drawable.ic_poi_tram
@DrawableRes const val BusOrigin = com.dormeria.R.drawable.ic_poi_bus
@DrawableRes const val BusDestination = com.dormeria.R.drawable.ic_poi_bus
@DrawableRes const val TrainOrigin = com.dormeria.R.drawable.ic_poi_train
@DrawableRes const val TrainDestination = com.dormeria.R.drawable.ic_poi_train
@DrawableRes const val SharingStationOrigin = com.dormeria.R.drawable.ic_poi_sharing_station
@DrawableRes const val SharingStationDestination = com.dormeria.R.drawable.ic_poi_sharing_station
/**
 * The other kind of place follows the same pattern as the rest, with one shared drawable for both
 * ends.
 */
@DrawableRes const val OtherOrigin = com.dormeria.R.drawable.ic_poi_other
@DrawableRes const val OtherDestination = com.dormeria.R.drawable.ic_poi_other
