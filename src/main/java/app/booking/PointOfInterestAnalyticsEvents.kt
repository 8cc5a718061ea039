/*
 * Groups three optional analytics events for point-of-interest map interactions.
 */
package app.booking

import events.AnalyticsEvent

data class PointOfInterestAnalyticsEvents(
    val clusterItemEvent: AnalyticsEvent?,
    val markerItemEvent: AnalyticsEvent?,
    val infoWindowEvent: AnalyticsEvent?
)
