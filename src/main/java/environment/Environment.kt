package environment

/** The backend stage the app talks to. */
enum class Environment {
    DEMO,
    STAGING,
    PRODUCTION,
}
