/*
 * Shows each rating criterion as a label over a five-star bar, built in code without a layout
 * file. setData replaces all rows, onBindViewHolder fills a recycled row from its RatingBarData,
 * and only stars the user sets are reported back through onRatingChanged.
 */
package app.rating

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormeria.R

/** One row per criterion: its name and a bar of five stars; a change of stars goes to [onRatingChanged]. */
internal class RatingListAdapter(
    private val onRatingChanged: (criteria: RatingCriteria, rating: Float) -> Unit,
) : RecyclerView.Adapter<RatingListAdapter.RowHolder>() {

    private var rows: List<RatingBarData> = emptyList()

    /**
     * Redraws every row, since no diff is made between the old and new lists.
     */
    fun setData(data: List<RatingBarData>) {
        rows = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val label = TextView(parent.context)
        val bar = RatingBar(parent.context).apply {
            numStars = 5
            // Whole stars only, so reported ratings are whole numbers such as 3.0.
            stepSize = 1f
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        row.addView(label)
        row.addView(bar)
        return RowHolder(row, label, bar)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val data = rows[position]
        holder.label.setText(data.criteria.label())
        // The listener is cleared first so that setting the stored rating on a recycled row does
        // not report to the previous row's criterion.
        holder.bar.onRatingBarChangeListener = null
        holder.bar.rating = data.rating.toFloat()
        // A disabled criterion shows its stars but takes no touch input.
        holder.bar.setIsIndicator(!data.enabled)
        // fromUser filters out programmatic changes; data is captured per bind, so each report
        // names the row's current criterion.
        holder.bar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) onRatingChanged(data.criteria, rating)
        }
    }

    class RowHolder(row: LinearLayout, val label: TextView, val bar: RatingBar) : RecyclerView.ViewHolder(row)

    private fun RatingCriteria.label(): Int = when (this) {
        RatingCriteria.DRIVER_RATING -> R.string.rating_criteria_driver
        RatingCriteria.VEHICLE_RATING -> R.string.rating_criteria_vehicle
        RatingCriteria.RIDE_RATING -> R.string.rating_criteria_ride
        RatingCriteria.SERVICE_RATING -> R.string.rating_criteria_service
        RatingCriteria.PUNCTUALITY_RATING -> R.string.rating_criteria_punctuality
        RatingCriteria.WAITING_TIME_RATING -> R.string.rating_criteria_waiting_time
        RatingCriteria.VEHICLE_CLEANLINESS_RATING -> R.string.rating_criteria_vehicle_cleanliness
        RatingCriteria.AUTONOMOUS_HAPPINESS_RATING -> R.string.rating_criteria_autonomous_happiness
        RatingCriteria.AUTONOMOUS_FEELING_OF_SECURITY_RATING -> R.string.rating_criteria_autonomous_security
    }
}
