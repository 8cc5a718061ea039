package ride.creation.bottomsheet

import analytics.AnalyticsFacade
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.dormeria.R
import com.dormeria.lib.api.models.ApiOfferedSolution
import events.AnalyticsEvent
import ride.SolutionModel
import text.ErrorMessage

// An offer's fields under the names its row shows them by.
val SolutionModel.startTime: ErrorMessage get() = fromTime
val SolutionModel.price: ErrorMessage get() = fare
val SolutionModel.walkDuration: ErrorMessage get() = walkingDuration
val SolutionModel.changeNum: ErrorMessage get() = transferNumber

/** The vehicle or line of the leg, read out with its icon. */
val SolutionModel.Leg.description: String? get() = name

val SolutionModel.Leg.hopType: ApiOfferedSolution.Hop.Type get() = ApiOfferedSolution.Hop.Type.valueOf(mode.name)

@get:DrawableRes
val SolutionModel.Leg.iconRes: Int
    get() = when (mode) {
        ApiOfferedSolution.Hop.Mode.DRT -> R.drawable.ic_shuttle
        ApiOfferedSolution.Hop.Mode.PUBLIC_TRANSPORT -> R.drawable.ic_public_transport
        else -> R.drawable.ic_transport_default
    }

@get:ColorRes
val SolutionModel.Leg.colorRes: Int
    get() = when (mode) {
        ApiOfferedSolution.Hop.Mode.DRT -> R.color.offer_leg_drt
        ApiOfferedSolution.Hop.Mode.PUBLIC_TRANSPORT -> R.color.offer_leg_public_transport
        else -> R.color.offer_leg_other
    }

/** The leg's width in the offer row: one column per minute ridden, at least one. */
val SolutionModel.Leg.spanSize: Int get() = (duration / 60).toInt().coerceAtLeast(1)

private val OfferSelected = AnalyticsEvent("offer_selected")

/** Logs the choice of an offer with the modes of its legs. */
fun AnalyticsFacade.logEvent(legs: List<SolutionModel.Leg>) = logEvent(OfferSelected, legs.map { it.mode })
