package app.belvaren

import androidx.annotation.StringRes
import com.dormeria.R
import ride.SolutionModel
import ride.creation.bottomsheet.spanSize
import service.DrtType
import service.MixedType
import service.TransitType

/** The columns of an offer row's leg grid: all its legs side by side. */
fun spanCount(item: SolutionModel): Int = item.legs.sumOf { it.spanSize }.coerceAtLeast(1)

/** Which services the offer rides with. */
@StringRes
fun offerIndicatorsText(item: SolutionModel): Int = when (item.serviceType) {
    DrtType -> R.string.offer_indicator_drt
    TransitType -> R.string.public_transport_label
    MixedType -> R.string.offer_indicator_mixed
    null -> R.string.offer_indicator_none
}
