/*
 * Forwards every LoadSource member to the one wrapped delegate unchanged.
 */
package app.ride.home

import app.booking.LoadSource

internal class BottomSheetDelegateWrapper(
    private val bottomSheetDelegate: LoadSource
) : LoadSource by bottomSheetDelegate
