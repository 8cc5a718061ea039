package screens

/** Kinds of screen the activity must recognise when it routes a global event. */
enum class ScreenType {
    TermsOfService,
    Unauthorized,
}
