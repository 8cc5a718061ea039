package analytics

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.core.Observable
import bootstrap.BootstrapRepository
import bootstrap.awaitBootstrapResponse
import java.util.Optional
import mg.a0_2
import app.userprofile.UserProfileRepository
import optional.isAbsent
import optional.valueOrNull
import Cf.G
import Cf.U

/**
 * This class combines the information about the current bootstrap response (for its feature flag)
 * and the current user profile (to get the current tracking consent of the user) to compute if tracking should be enabled
 */
internal class StatusObservableFactory(
    private val bootstrapRepository: BootstrapRepository,
    private val userProfileRepository: UserProfileRepository,
) : TrackingConfiguration {

    override fun observeStatus(): Observable<TrackingStatus> {
        val trackingByFeatureFlag = ug.o_2
            .b(a0_2.d()) {
                // A missing response, provider, features or flag all count as tracking disabled.
                bootstrapRepository.awaitBootstrapResponse()
                    ?.provider
                    ?.features
                    ?.trackingEnabled
                    ?: false
            }
            .G()

        // A null trackingConsent becomes an empty Optional through Optional.map, so it reaches the
        // combiner as absent.
        val trackingByUsersConsent = userProfileRepository
            .observeUserProfile()
            .U { it.map { profile -> profile.trackingConsent } }

        return Observable.combineLatest(
            trackingByFeatureFlag,
            trackingByUsersConsent,
            StatusCombiner(),
        )
    }

    private class StatusCombiner : BiFunction<Boolean, Optional<Boolean?>, TrackingStatus> {
        /**
         * When the flag is off, consent is ignored. When the flag is on, absent consent means no
         * decision yet and anything but true means inactive.
         */
        override fun apply(t1: Boolean, t2: Optional<Boolean?>): TrackingStatus = when (t1 == true) {
            true -> if (t2.isAbsent()) TrackingStatus.DecisionPending else if (t2.valueOrNull() == true) TrackingStatus.Active else TrackingStatus.Inactive
            false -> TrackingStatus.Inactive
        }
    }
}
