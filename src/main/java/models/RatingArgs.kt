package models

import java.io.Serializable

/** The ride to rate, and the stars the passenger gave it already (0 for none). */
data class RatingArgs(val id: String, val code: Int = 0) : Serializable
