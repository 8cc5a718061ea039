/*
 * Keeps one row's binding so the row's views can be reached when it is bound.
 */
package app.sepa2

import databinding.SepaItemBinding
import androidx.recyclerview.widget.RecyclerView

class SepaViewHolder(val binding: SepaItemBinding) : RecyclerView.ViewHolder(binding.root)
