/*
 * Declares what an environment supplies: one locale, and for each of the demo, staging and
 * production stages a value with the same three string fields.
 */
package app.config

import java.util.Locale

// Locale and the connection settings of each deployment stage.
interface BuildEnvironment {
    val locale: Locale

    val demo: Demo

    val staging: Staging

    val production: Production

    /**
     * The three stage classes share fields but are distinct types, so one stage's settings can't
     * be passed where another stage's are expected.
     */
    data class Demo(
        val stellwerkSecret: String,
        val stellwerkIdentifier: String,
        val firebaseRealtimeDatabaseUrl: String,
    )

    data class Staging(
        val stellwerkSecret: String,
        val stellwerkIdentifier: String,
        val firebaseRealtimeDatabaseUrl: String,
    )

    data class Production(
        val stellwerkSecret: String,
        val stellwerkIdentifier: String,
        val firebaseRealtimeDatabaseUrl: String,
    )
}
