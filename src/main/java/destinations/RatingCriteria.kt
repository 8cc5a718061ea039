package destinations

/** The rating a navigation of the booking map opens. */
typealias RatingCriteria = app.rating.RatingCriteria
