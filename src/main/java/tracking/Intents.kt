package tracking

import analytics.logEvent

/** Reports that the user acted on what this event stands for. */
fun ServiceType.logIntent() = logEvent(this)
