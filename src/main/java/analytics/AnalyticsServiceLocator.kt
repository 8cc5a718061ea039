package analytics

/** The analytics holder, as the ride screen's component takes it. */
typealias AnalyticsServiceLocator = AnalyticsComponentHolder
