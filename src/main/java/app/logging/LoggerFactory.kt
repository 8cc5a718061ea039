/*
 * Builds the Sentry reporting pieces: createMetaData packs the app id, version and environment tag
 * into a SentryMetaData, and createLoggerFactory hands that metadata to a new SentryLogger sink.
 */
package app.logging

import android.content.Context
import app.auth.UserAuthRepository
import app.environment.EnvironmentConfig
import app.log.Logger

class LoggerFactory {

    fun createLoggerFactory(context: Context, metaData: SentryMetaData, userAuthRepository: UserAuthRepository): Logger.LogSink {
        return SentryLogger(context, metaData, userAuthRepository)
    }

    fun createMetaData(appId: String, appVersion: String, environment: EnvironmentConfig): SentryMetaData {
        // The argument order follows the data class fields, so appId becomes wlAppIdTag and
        // appVersion becomes versionTag.
        return SentryMetaData(appId, appVersion, environment.getTag())
    }
}
