package app.follow

import io.reactivex.rxjava3.core.Observable
import app.action.ActionSink
import app.ride.RideUpdate
import Cf.U
import Cf.u

/**
 * Emits `true` while a loaded ride is not being followed and `false` otherwise,
 * skipping repeated values.
 *
 * [RideUpdate.ScreenEmpty] reads as `false`.
 */
public fun Observable<RideUpdate>.followingState(): Observable<Boolean> =
    U {
        // The value is inverted: LoadedState(isFollowing = false) emits true, and isFollowing =
        // true emits false.
        when (it) {
            is RideUpdate.ScreenEmpty -> false
            is RideUpdate.LoadedState -> !it.isFollowing
        }
    }
        .u()

/**
 * Sends [FollowFeature.FollowAction.UnfollowMe] to the engine.
 */
public fun ActionSink.sendUnfollow() {
    accept(FollowFeature.FollowAction.UnfollowMe)
}

/** Sends [FollowFeature.FollowAction.FollowMe] to the engine. */
public fun ActionSink.sendFollow() {
    accept(FollowFeature.FollowAction.FollowMe)
}
