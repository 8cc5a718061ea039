/*
 * Passes the provider's signal stream to the UI unchanged as state.
 */
package lanvelix

import base.BaseViewModel

class LanveLixViewModel internal constructor(
    lanveLixProvider: LanveLixProvider,
) : BaseViewModel() {
    val state = lanveLixProvider.state
}
