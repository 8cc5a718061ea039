package models

import java.io.Serializable

/** The ride to rate, the stars the passenger gave it already (0 for none) and its driver, when it has one. */
data class RatingArgs(val id: String, val code: Int = 0, val driverId: String? = null) : Serializable {
    constructor(id: String, driverId: String?) : this(id, 0, driverId)
}
