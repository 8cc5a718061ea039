/*
 * Gives short extension names to accessors of the Sentry event, contexts, user, breadcrumb and
 * message, so this package can call them as C(), N(), d0() and so on. Each one only forwards to
 * the named Sentry member.
 */
package app.logging

import io.sentry.Breadcrumb
import io.sentry.SentryEvent
import io.sentry.protocol.App
import io.sentry.protocol.Contexts
import io.sentry.protocol.Device
import io.sentry.protocol.Message
import io.sentry.protocol.User

// Sentry's members under the short names this package calls them by.

internal fun SentryEvent.C(): Contexts = contexts

internal fun SentryEvent.N(key: String): String? = getTag(key)

internal fun SentryEvent.d0(key: String, value: String) = setTag(key, value)

internal fun Contexts.d(): App? = app

internal fun Contexts.e(): Device? = device

internal fun App.J(): String? = appIdentifier

/**
 * Returns Boolean?, so callers must handle null as a case apart from false.
 */
internal fun Device.h(): Boolean? = isSimulator

internal fun User.n(username: String?) = setUsername(username)

internal fun Breadcrumb.k(message: String?) = setMessage(message)

internal fun Breadcrumb.h(category: String?) = setCategory(category)

internal fun Message.d(message: String?) = setMessage(message)
