/*
 * Bundles six interfaces behind one object through Kotlin delegation. Each call to an interface
 * member is forwarded to the constructor argument of that type, and the class adds no logic of its
 * own. The delegates are fixed at construction and never replaced.
 */
package app.ride.home

import app.booking.BackButtonActions
import app.booking.ContentHost
import app.booking.PlanActions
import app.booking.RetryActions
import app.booking.ScreenActions
import app.booking.SummaryActions

internal class ButtonsDelegate(
    private val menuIconDelegate: ScreenActions,
    private val myLocationButtonDelegate: ContentHost,
    private val backButtonVisibilityDelegate: PlanActions,
    private val backButtonClickDelegate: BackButtonActions,
    private val rideStateTrackingDelegate: SummaryActions,
    private val productDelegate: RetryActions
) : ScreenActions by menuIconDelegate,
    ContentHost by myLocationButtonDelegate,
    PlanActions by backButtonVisibilityDelegate,
    BackButtonActions by backButtonClickDelegate,
    SummaryActions by rideStateTrackingDelegate,
    RetryActions by productDelegate
