package events

/** Something tapped that a screen hands back to its view model. */
typealias RideItem = Ob.RideItem
