package ride

import com.dormeria.lib.api.models.ApiOfferedSolution
import service.ServiceType
import text.ErrorMessage

/** An offered solution as the offers list shows it. */
data class SolutionModel(
    val id: String,
    val fromTime: ErrorMessage,
    val fare: ErrorMessage,
    val transferNumber: ErrorMessage,
    val duration: ErrorMessage,
    val walkingDuration: ErrorMessage,
    val legs: List<Leg>,
    val serviceType: ServiceType?,
) {
    /** A ridden hop: its [mode], [duration] in seconds, vehicle or line [name], and its minutes. */
    data class Leg(
        val mode: ApiOfferedSolution.Hop.Mode,
        val duration: Long,
        val name: String?,
        val startMinute: Long?,
        val endMinute: Long?,
    )
}
