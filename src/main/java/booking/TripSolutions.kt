package booking

import com.dormeria.lib.api.models.ApiOfferedSolution
import ride.BookingStep

/** The trip's solution whose id is [solutionId], null when none is. */
fun BookingStep.Stage.findOfferedSolution(solutionId: String?): ApiOfferedSolution? =
    offeredSolutions.firstOrNull { it.id == solutionId }

/** No text: null or blank. */
fun String?.isMissing(): Boolean = isNullOrBlank()
