/*
 * Shows the help menu's rows as plain TextViews built in code, one per BaseHelpItem. update
 * replaces the whole list, and binding sets each row's text, start icon and click action.
 */
package app.help.ui

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows of a help menu: an icon and a text each, a tap calls the row's onClick. */
class BaseHelpAdapter : RecyclerView.Adapter<BaseHelpAdapter.RowHolder>() {
    private var items: List<BaseHelpItem> = emptyList()

    fun update(items: List<BaseHelpItem>) {
        this.items = items
        // The list is swapped as a whole with no diff, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            // Converts 16dp to pixels; a density of 2.0 gives 32px. The same value spaces the icon
            // from the text.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            compoundDrawablePadding = padding
        }
    )

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.view.setText(item.text)
        // The icon goes on the start side, which is the left in left-to-right layouts and the
        // right in right-to-left ones. A 0 leaves the other sides empty.
        holder.view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        // The listener is set again on every bind, so a recycled view always calls the row it now
        // shows.
        holder.view.setOnClickListener { item.onClick() }
    }

    class RowHolder(val view: TextView) : RecyclerView.ViewHolder(view)
}
