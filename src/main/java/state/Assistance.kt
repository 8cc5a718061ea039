package state

/** Help the server offers with an inquiry: a title, a text and a link to more. */
data class Assistance(val title: String, val body: String?, val url: String?)
