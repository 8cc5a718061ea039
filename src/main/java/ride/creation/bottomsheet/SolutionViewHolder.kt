/*
 * Fills one RecyclerView row from a SolutionModel.Leg. The description goes into the color
 * indicator's content description, hideShuffle shows or removes the shuffle view, and the
 * indicator gets a rounded rectangle in the leg's color.
 */
package ride.creation.bottomsheet

import ride.creation.R
import ride.creation.databinding.SolutionItemBinding
import ride.SolutionModel
import com.dormeria.lib.api.models.ApiOfferedSolution
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class SolutionViewHolder(private val binding: SolutionItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SolutionModel.Leg, hideShuffle: Boolean) {
        val views = binding
        val description = item.description
        if (description != null) {
            views.colorIndicator.setContentDescription(this.itemView.getContext().getString(R.string.solution_content_description, description))
        } else {
            // Clearing it when description is null keeps a reused holder from announcing the
            // previous leg.
            views.colorIndicator.setContentDescription(null)
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden shuffle takes no space.
        views.shuffle.setVisibility(if (!hideShuffle) 0 else 8)
        views.icon.setImageResource(item.iconRes)
        val icon = views.icon
        val hopType = item.hopType
        // Other hop types reset to 0 so a recycled icon does not keep a 90-degree turn.
        icon.setRotation(if (hopType == ApiOfferedSolution.Hop.Type.DRT) 90.0f else 0.0f)
        val drawable = GradientDrawable()
        drawable.setShape(GradientDrawable.RECTANGLE)
        val color = ContextCompat.getColor(this.itemView.getContext(), item.colorRes)
        drawable.setColor(color)
        // This converts 4dp to pixels: density 2.0 gives 8px.
        drawable.setCornerRadius(this.itemView.getResources().getDisplayMetrics().density * 4)
        views.colorIndicator.setImageDrawable(drawable)
    }
}
