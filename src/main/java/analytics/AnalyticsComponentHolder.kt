/*
 * Static holder for the analytics objects; assign instance before any read.
 */
package analytics

interface AnalyticsComponentHolder {

    val trackingConfiguration: TrackingConfiguration
    val tracker: Tracker

    companion object {
        lateinit var instance: AnalyticsComponentHolder
    }
}
