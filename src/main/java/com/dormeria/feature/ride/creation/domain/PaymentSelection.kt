package com.dormeria.feature.ride.creation.domain

import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiOfferedSolution
import java.time.LocalDate

/**
 * The payment methods the user may pay the ride with: being loaded, or [Present] with the
 * [Present.selected] one and, for a ride series, the [Present.dates] it is booked on.
 */
sealed class PaymentSelection {
    data object Loading : PaymentSelection()

    data class Present(
        val paymentMethods: List<PaymentMethod>,
        val selected: PaymentMethod?,
        val dates: List<LocalDate> = emptyList(),
    ) : PaymentSelection()
}

/** The solution of [offeredSolutions] whose id is [solutionId], null when none is. */
fun findOfferedSolution(offeredSolutions: List<ApiOfferedSolution>, solutionId: String?): ApiOfferedSolution? =
    offeredSolutions.firstOrNull { it.id == solutionId }
