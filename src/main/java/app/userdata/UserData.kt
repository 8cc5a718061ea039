package app.userdata

import app.userprofile.UserProfile

/**
 * A class that holds the relevant data about the user.
 *
 * @property userProfile The user's [UserProfile].
 * @property concessionaryFare The user's [ConcessionaryFare].
 * @property permissionCenterEnabled A boolean indicating whether the permission center is enabled.
 */
data class UserData internal constructor(
    val userProfile: UserProfile,
    val concessionaryFare: ConcessionaryFare?,
    val permissionCenterEnabled: Boolean
)
