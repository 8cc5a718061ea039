/*
 * Sends warn, info and error logs to Sentry as breadcrumbs, and also sends each error as its own
 * event. open must run first: it initialises the SDK with release, environment and a beforeSend
 * filter, sets the global tags from SentryMetaData, and keeps the Sentry user in step with the
 * session's user name. close disposes that session subscription and disables the SDK again.
 */
package app.logging

import android.content.Context
import app.auth.UserAuthRepository
import app.log.LogLevel
import app.log.Logger
import app.logging.SentryHelper.getLastSegment
import optional.orNull
import app.rx.Disposable
import app.belvaren.mapNullable
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.protocol.Message
import io.sentry.protocol.User

class SentryLogger(
    private val context: Context,
    private val sentryMetaData: SentryMetaData,
    private val userAuthRepo: UserAuthRepository
) : Logger.LogSink {

    private var subscription: Disposable? = null

    /**
     * Debug is the only level refused, and debug() itself records nothing.
     */
    override fun isLoggable(severity: LogLevel): Boolean {
        return severity != LogLevel.DEBUG
    }

    override fun close() {
        subscription?.dispose()
        SentryHelper.disableSentry(context)
    }

    override fun debug(tag: String, message: String) {

    }

    override fun warn(tag: String, data: String?, throwable: Throwable?) {
        captureMessage(tag, SentryLevel.WARNING, data, throwable)
    }

    override fun error(tag: String, data: String?, throwable: Throwable?) {
        captureMessage(tag, SentryLevel.ERROR, data, throwable)
        // An error is recorded twice: once as a breadcrumb for later events, and once as a
        // standalone event carrying the throwable.
        captureEvent(tag, SentryLevel.ERROR, data, throwable)
    }

    override fun info(tag: String, message: String) {
        captureMessage(tag, SentryLevel.INFO, message)
    }

    override fun open() {
        SentryAndroid.init(context) { configureOptions(this, it) }
        Sentry.setTag("app_id", sentryMetaData.packageName)
        Sentry.setTag("wl_app_id", sentryMetaData.wlAppIdTag)
        Sentry.setTag("version", sentryMetaData.versionTag)
        Sentry.setTag("environment", sentryMetaData.environmentTag)

        // Each user name the session stream emits replaces the Sentry user until close disposes
        // this subscription.
        subscription = userAuthRepo.session.mapNullable { it.orNull()?.userName }.subscribe {
            Sentry.setUser(User().also { user ->
                user.n(it)
            })
        }
    }

    private fun captureMessage(tag: String, level: SentryLevel, data: String?, throwable: Throwable? = null) {
        // The text comes from data, or else from the throwable's message; with neither, nothing is
        // recorded. For example, warn(tag, null, IOException("timeout")) records "timeout".
        val message = data ?: throwable?.message ?: return

        val sentryEvent = Breadcrumb()
        sentryEvent.k(message)
        // The tag is cut to its last dotted segment, so "app.ui.Screen" gives "Screen".
        sentryEvent.h(tag.getLastSegment())
        sentryEvent.setLevel(level)

        Sentry.addBreadcrumb(sentryEvent)
    }

    private fun captureEvent(tag: String, level: SentryLevel, data: String?, throwable: Throwable?) {
        val event = SentryEvent().apply {
            d0("className", tag.getLastSegment())
            setLevel(level)

            // A Message is attached only for non-null data, and the throwable is attached
            // separately, so an event may carry either one, both or neither.
            val msg = data?.let {
                Message().also { m ->
                    m.d(it)
                }
            }

            if (msg != null) {
                setMessage(msg)
            }

            throwable?.let { setThrowable(it) }
        }

        Sentry.captureEvent(event)
    }

    companion object {

        private fun configureOptions(sentryLogger: SentryLogger, it: SentryAndroidOptions) {
            it.setDsn("https://public-key@o0.ingest.sentry.io/0")
            it.setRelease(sentryLogger.sentryMetaData.versionTag)
            it.setEnvironment(sentryLogger.sentryMetaData.environmentTag)
            it.setEnablePerformanceV2(true)
            it.setBeforeSend { event, _ -> filterEvent(event) }
        }

        /**
         * Used as beforeSend for every event; returning null discards it. Test, side-loaded and
         * matching-app-id events are checked in that order, and the first match drops the event.
         */
        private fun filterEvent(event: SentryEvent): SentryEvent? {
            // check if we want to log this event
            if (SentryHelper.isTestEvent(event)) return null

            if (SentryHelper.isSideLoadedEvent(event)) return null

            if (SentryHelper.isWindsongEvent(event)) return null

            return event
        }
    }
}
