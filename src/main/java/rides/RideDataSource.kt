package rides

import kotlinx.coroutines.flow.Flow
import menu.Criteria
import result.Result

/** Loads what the drawer shows of the signed-in user. */
interface RideDataSource {

    /** Emits the user's drawer data once loaded, or the failure. */
    fun load(): Flow<Result<CreditCard, Exception>>

    /** A profile picture in its light and dark theme variants. */
    data class ProfileImage(val light: String, val dark: String)

    /** [rideId] is the address of the user's profile page; [menuItems] the entries the user may open. */
    data class CreditCard(
        val userName: String,
        val email: String,
        val avatarUrl: ProfileImage?,
        val rideId: String,
        val hasUnreadMessages: Boolean,
        val menuItems: List<Criteria>
    )
}
