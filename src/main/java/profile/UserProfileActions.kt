package profile

/** The logged-in user's profile as the forms read it. */
typealias GetUserProfileAction = userprofile.GetUserProfileAction

/** Stores the e-mail address the user gives. */
fun interface EditUserProfileAction {
    suspend fun execute(email: String): Result<Unit>
}
