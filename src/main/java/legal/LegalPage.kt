package legal

/** The legal states that keep a screen from being used until they are resolved. */
enum class LegalPage {
    TermsOfService,
    Unauthorized,
}
