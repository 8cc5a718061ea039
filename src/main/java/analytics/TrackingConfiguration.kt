package analytics

import io.reactivex.rxjava3.core.Observable

/**
 * Whether analytics may run, from the bootstrap's feature flag and the user's consent.
 */
interface TrackingConfiguration {

    fun observeStatus(): Observable<TrackingStatus>
}

enum class TrackingStatus {
    /** The feature is on and the user has not decided yet. */
    DecisionPending,
    Active,
    Inactive,
}
