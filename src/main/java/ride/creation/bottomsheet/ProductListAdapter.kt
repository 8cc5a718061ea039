/*
 * Renders a list of legs as product rows. The list is fixed at construction and this class cannot
 * replace it, so the row count stays constant.
 */
package ride.creation.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemProductBinding
import ride.SolutionModel

class ProductListAdapter(
    private val items: List<SolutionModel.Leg>
) : RecyclerView.Adapter<SolutionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolutionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemProductBinding.inflate(inflater, parent, false)
        return SolutionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SolutionViewHolder, position: Int) {
        val item = items[position]
        // True only for the last row. With 3 items, positions 0 and 1 give false and position 2
        // gives true.
        val showUnderline = position >= items.size - 1
        holder.bind(item, showUnderline)
    }

    override fun getItemCount(): Int = items.size
}
