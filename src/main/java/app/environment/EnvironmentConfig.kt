package app.environment

import environment.Environment

/** The backend stage this build talks to, as the logs tag it. */
class EnvironmentConfig(val environment: Environment) {

    fun getTag(): String = environment.name.lowercase()
}
