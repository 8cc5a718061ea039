/*
 * Builds a RideCreationFragment with its start data, either from optional partner and location
 * values or from a ride id and a solution id.
 */
package app.map

import androidx.fragment.app.Fragment
import com.dormeria.feature.ride.creation.StartData
import resolvable.Resolvable

public fun newInstance(
  partnerId: String?,
  pickupLocation: Resolvable?,
  destinationLocation: Resolvable?,
  stops: Resolvable?,
): Fragment {
  val startData = StartData(partnerId, pickupLocation, destinationLocation, stops)
  return RideCreationFragment().apply { this.startData = startData }
}

/**
 * Only the onboarding and solution ids are passed to StartData here.
 */
public fun newInstanceForSolution(rideId: String, solutionId: String): Fragment {
  val startData = StartData(mobilityProviderOnboardingId = rideId, mobilitySolutionId = solutionId)
  return RideCreationFragment().apply { this.startData = startData }
}
