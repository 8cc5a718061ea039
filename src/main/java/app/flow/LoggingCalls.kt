package app.flow

import FlowDsl.StoreDsl
import app.flow.dsl.StoreBuilder

/** [attachLogging] with the store's builder passed in. */
fun attachLogging(builder: StoreBuilder, tag: String) = builder.attachLogging(tag)

/** Logs the store's states, changes and actions under [tag]. */
fun StoreDsl<*, *, *>.attachLogging(tag: String) = onKnot { attachLogging(tag) }
