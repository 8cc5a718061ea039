package network

import resources.StringResources
import text.ErrorMessage

/** A failed API call as the PayPal flow tells them apart: timed out, offline, or anything else. */
sealed class ApiError(val message: ErrorMessage) {
    data object Timeout : ApiError(ErrorMessage.fromResource(StringResources.connectivityError))
    data object Offline : ApiError(ErrorMessage.fromResource(StringResources.connectivityError))
    data class Other(val cause: errors.ApiError) : ApiError(cause.message)
}

/** The call's error as the PayPal flow names it: an aborted call timed out, no connection is offline. */
fun errors.ApiError.toNetworkError(): ApiError = when (this) {
    errors.ApiError.Aborted -> ApiError.Timeout
    errors.ApiError.NoConnection -> ApiError.Offline
    else -> ApiError.Other(this)
}
