/*
 * Shows one RecyclerView row per item, with the item's label, its icon and its callback.
 * submitItems swaps in the whole list, and onBindViewHolder then connects each row and its icon to
 * that item's callback.
 */
package app.sepa2

import databinding.SepaItemBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.belvaren.TextBinding
import resources.StringResources
import ui.view.ViewUtils

class SepaAdapter : RecyclerView.Adapter<SepaViewHolder>() {

    private var items: List<LoginListener> = emptyList()

    /**
     * The list is kept by reference and no diff is computed, so every row is redrawn on each
     * submit.
     */
    fun submitItems(newItems: List<LoginListener>) {
        items = newItems

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SepaViewHolder, position: Int) {
        val item = items[position]

        TextBinding.bind(holder.binding.textView, item.label)

        holder.binding.icon.setImageResource(item.imageId)
        // The icon and the row both run the same item callback, so tapping either one has the same
        // effect.
        holder.binding.icon.setOnClickListener { onActionClick(item, it) }
        holder.itemView.setOnClickListener { onRowClick(item, it) }

        // Every row gets the same description string, whatever its item holds.
        ViewUtils.setDescription(
            holder.itemView,
            StringResources.sepaListItem,
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
    : SepaViewHolder
    {
        val binding = SepaItemBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        return SepaViewHolder(binding)
    }

    private fun onActionClick(item: LoginListener, view: View) {
        item.callback.invoke()
    }

    private fun onRowClick(item: LoginListener, view: View) {
        item.callback.invoke()
    }
}
