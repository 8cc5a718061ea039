package x9

/** Where the passenger API client takes the signed-in user's token from. */
interface LocationSource {
    fun accessToken(): String?
}
