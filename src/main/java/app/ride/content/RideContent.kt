package app.ride.content

/** A content of the booking sheet. */
typealias RideContent = bottomsheet.SheetContent
