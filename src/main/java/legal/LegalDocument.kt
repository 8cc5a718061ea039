package legal

/** The product's legal documents a screen links to. */
enum class LegalDocument { TermsOfService, PrivacyPolicy, Imprint }
