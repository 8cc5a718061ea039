/*
 * Builds a CancelRideFragment with its cancelArgs argument already set.
 */
package ride.cancel

import androidx.fragment.app.Fragment
import models.CancelArgs

fun createFragment(cancelArgs: CancelArgs): Fragment {
    val fragment = CancelRideFragment()
    fragment.cancelArgs = cancelArgs
    return fragment
}
