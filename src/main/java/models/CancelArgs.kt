package models

import java.io.Serializable

/** What the cancel screen cancels: the ride or the ride series with this id. */
data class CancelArgs(val id: String, val target: CancelTarget) : Serializable {

    enum class CancelTarget { RIDE, RIDE_SERIES }
}
