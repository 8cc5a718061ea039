/*
 * Stateless helpers for the Sentry SDK. disableSentry turns reporting off by running
 * SentryAndroid.init again, and the three predicates over a SentryEvent feed the beforeSend filter
 * in SentryLogger, which drops any event they match. getLastSegment trims a dotted name to its
 * final part.
 */
package app.logging

import android.content.Context
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroid

object SentryHelper {

    fun disableSentry(context: Context) {
        configureDisabled(context)
    }

    fun isWindsongEvent(event: SentryEvent): Boolean = event.hasWindsongAppId()

    fun isTestEvent(event: SentryEvent): Boolean = event.hasTestFlag()

    fun isSideLoadedEvent(event: SentryEvent): Boolean = event.hasSideLoadedTag()

    /**
     * Example: "app.logging.SentryLogger" gives "SentryLogger"; a string with no dot is returned
     * whole.
     */
    fun String.getLastSegment(): String = this.substringAfterLast(".")

    private fun configureDisabled(context: Context) {
        // Disabling works by initialising the SDK again with an empty DSN.
        SentryAndroid.init(context) { it.dsn = "" }
    }

    private fun SentryEvent.hasWindsongAppId(): Boolean =
        (this.C().d()?.J() == "WindsongAOB")

    private fun SentryEvent.hasTestFlag(): Boolean =
        (this.C().e()?.h() == true)

    private fun SentryEvent.hasSideLoadedTag(): Boolean =
        (this.N("isSideLoaded") == "true")
}
