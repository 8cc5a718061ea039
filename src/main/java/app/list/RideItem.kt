package app.list

/** Something tapped in a list of rides. */
interface RideItem
