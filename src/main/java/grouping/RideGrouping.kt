package grouping

import ixvilin.list.RideItem

/** Rows of the booked rides list under one heading: the rides of series, or single rides. */
data class RideGroup(val isSeries: Boolean, val rides: List<RideItem>)

object RideGrouping {
    /** Consecutive rows of the same kind form one group, in the list's order. */
    fun group(rides: List<RideItem>): List<RideGroup> =
        rides.fold(mutableListOf<RideGroup>()) { groups, ride ->
            val last = groups.lastOrNull()
            if (last != null && last.isSeries == ride.isSeries) {
                groups[groups.lastIndex] = last.copy(rides = last.rides + ride)
            } else {
                groups += RideGroup(ride.isSeries, listOf(ride))
            }
            groups
        }
}
