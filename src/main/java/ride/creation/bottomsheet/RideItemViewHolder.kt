/*
 * Fills one ride row from a solution model. It marks the row as clickable, gives it a content
 * description and reports the item when tapped. It then fills the start time, duration, price,
 * offers, walk time and number of changes. The item's legs go into a grid: the item sets the
 * number of columns, and each leg's own span size sets its width.
 */
package ride.creation.bottomsheet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di4.StringResIds
import ride.SolutionModel
import app.belvaren.offerIndicatorsText
import app.belvaren.spanCount
import databinding.RideItemBinding
import resources.StringResources
import ui.applyAccessibilityContentDescription
import ui.applyAccessibilityRole
import extensions.bindText

class RideItemViewHolder(
  private val binding: RideItemBinding,
  private val onItemClicked: (SolutionModel) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

  fun bind(item: SolutionModel) = with(binding) {

    val roundedRectBackgroundView = itemView
    roundedRectBackgroundView.applyAccessibilityRole(StringResources.clickable)

    val context = roundedRectBackgroundView.context
    val contentDescription = context.getString(StringResIds.rideItemContentDescription)
    roundedRectBackgroundView.applyAccessibilityContentDescription(contentDescription)
    // The listener captures this bind's item, so a recycled row reports the item it was last bound
    // to.
    roundedRectBackgroundView.setOnClickListener { onItemClicked(item) }

    startTimeTextView.bindText(item.startTime)
    durationTextView.bindText(item.duration)
    priceTextView.bindText(item.price)
    offerIndicators.setText(offerIndicatorsText(item))
    walkDurationTextView.bindText(item.walkDuration)
    changeNumTextView.bindText(item.changeNum)
    productList.adapter = ProductListAdapter(item.legs)
    productList.suppressLayout(true)

    val context1 = roundedRectBackgroundView.context
    val spanSizeLookup = LegSpanSizeLookup(item)
    val layoutManager = GridLayoutManager(context1, spanCount(item))
      .apply { setSpanSizeLookup(spanSizeLookup) }

    productList.setLayoutManager(layoutManager)
  }

  // Each leg takes as many grid columns as its span size.
  private class LegSpanSizeLookup(
    private val item: SolutionModel,
  ) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
      // The cast throws if an entry in legs is not a Leg.
      val leg = item.legs[position] as SolutionModel.Leg
      return leg.spanSize
    }
  }
}
