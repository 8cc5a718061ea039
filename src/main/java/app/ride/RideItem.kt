package app.ride

/** A tap on a row of a ride's list, told by the row's position. */
interface RideItem {
    val index: Int
}
