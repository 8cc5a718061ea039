package destinations

/** The rating of a ride, as a navigation of the booking map asks for it. */
typealias RatingCriteria = models.RatingArgs
