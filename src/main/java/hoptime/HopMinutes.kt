package hoptime

import com.dormeria.lib.api.models.ApiOfferedSolution
import location.HopTimes

/** The minute (since the epoch) the hop leaves, null without a time at its origin. */
fun ApiOfferedSolution.Hop.departureMinutes(): Long? = HopTimes.startMinute(this)

/** The minute (since the epoch) the hop arrives, null without a time at its destination. */
fun ApiOfferedSolution.Hop.arrivalMinutes(): Long? = HopTimes.endMinute(this)
