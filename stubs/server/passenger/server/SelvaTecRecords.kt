package passenger.server

/** A SelvaTec customer account the server created for a user from the account form. */
internal class SelvaTecCustomer(
    val id: String,
    val gender: String,
    val firstName: String,
    val lastName: String,
    val birthDate: String,
    val email: String,
    val accountHolder: String?,
)
