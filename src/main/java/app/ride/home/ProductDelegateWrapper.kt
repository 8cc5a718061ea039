/*
 * Forwards every RetryActions member to the wrapped delegate unchanged.
 */
package app.ride.home

import app.booking.RetryActions

internal class ProductDelegateWrapper(
    private val productDelegate: RetryActions
) : RetryActions by productDelegate
