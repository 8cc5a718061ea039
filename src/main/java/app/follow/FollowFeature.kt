/*
 * Registers two reducers on the knot's change stream, one for FollowMe and one for UnfollowMe,
 * each reading the current state as a RideUpdate.LoadedState. When the state is anything else, the
 * reducer returns KnotUnchanged with the original state. When the flag already holds the target
 * value, the reducer still reports changed with the same instance rather than KnotUnchanged.
 */
package app.follow

import app.flow.Feature
import app.knot.Knot
import app.knot.ReduceResult
import app.ride.RideUpdate

/**
 * Toggles `LoadedState.isFollowing` on [FollowAction]s. Any other ride state is
 * passed through unchanged.
 */
public class FollowFeature : Feature<Knot> {
    override fun register(knot: Knot) {
        knot.registerPrime {
            changes {
                reduce<FollowAction.FollowMe> {
                    val loaded = this as? RideUpdate.LoadedState ?: return@reduce ReduceResult.KnotUnchanged(this, null)
                    if (!loaded.isFollowing) {
                        changed(loaded.copy(isFollowing = true))
                    } else {
                        // Already following: the state is reported as changed but is not copied.
                        changed(loaded)
                    }
                }
                reduce<FollowAction.UnfollowMe> {
                    val loaded = this as? RideUpdate.LoadedState ?: return@reduce ReduceResult.KnotUnchanged(this, null)
                    if (loaded.isFollowing) {
                        changed(loaded.copy(isFollowing = false))
                    } else {
                        changed(loaded)
                    }
                }
            }
        }
    }

    /**
     * Actions handled by [FollowFeature].
     */
    public sealed class FollowAction {
        public data object FollowMe : FollowAction()
        public data object UnfollowMe : FollowAction()
    }
}
