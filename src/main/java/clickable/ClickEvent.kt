package clickable

/** A click a row hands to its screen's view model. */
typealias ClickEvent = Ob.RideItem
