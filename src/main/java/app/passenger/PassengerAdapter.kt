/*
 * Shows passengers as RecyclerView rows. setItems replaces the backing list and rebinds
 * everything, and each ViewHolder binds one PassengerItem. Row clicks and remove-icon clicks go to
 * the constructor callback with a state holding the row position, and each click also logs an
 * analytics event.
 */
package app.passenger

import app.accessibility.setClickActionLabel
import app.accessibility.setRoleDescription
import analytics.AnalyticsFacade
import app.analytics.events.EditPassengerAction
import app.analytics.events.RemovePassengerAction
import app.extensions.setVisible
import app.extensions.setVisibleOrInvisible
import app.model.PersonalDiscountsItem
import app.passenger.databinding.PassengerItemBinding
import app.resources.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * This class is the adapter for the recyclerview layout.
 */
class PassengerAdapter(
  private val onClick: (PersonalDiscountsItem) -> Unit
) : RecyclerView.Adapter<PassengerAdapter.ViewHolder>() {

  /**
   * Adapter-owned copy of the last list passed to setItems; it is empty until then, so
   * getItemCount reports zero.
   */
  private val items: MutableList<PassengerItem> = mutableListOf()

  class ViewHolder(private val binding: PassengerItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PassengerItem, position: Int, onClick: (PersonalDiscountsItem) -> Unit) {
      binding.icon.setImageResource(item.icon)
      binding.title.text = item.titleText.resolve(itemView.context)
      binding.subtitle.text = item.subtitleText.resolve(itemView.context)
      binding.subtitle.setVisible(item.subtitleTextVisible)
      // Rows without an edit target get no click listener and are disabled, so a recycled view
      // drops the listener left by its previous item.
      if (item.onEditClick == null) {
        itemView.setOnClickListener(null)
        itemView.disableClick()
      } else {
        // The position is captured at bind time; setItems rebinds every row, which refreshes it.
        itemView.setOnClickListener { onItemClick(onClick, position, it) }
        itemView.enableClick()
      }
      binding.iconRemove.setVisibleOrInvisible(item.removeIconVisible)
      binding.iconRemove.setOnClickListener { onRemoveClick(onClick, position, it) }
      itemView.setClickActionLabel(itemView.context.getString(R.string.accessibility_action_edit))
      itemView.setRoleDescription(R.string.accessibility_role_button)
    }

    private fun onItemClick(onClick: (PersonalDiscountsItem) -> Unit, position: Int, view: View) {
      // Edit clicks send LoadedState and remove clicks send LoadingState, both carrying the bound
      // position, so the receiver tells them apart by type.
      onClick(PersonalDiscountsState.LoadedState(position))
      AnalyticsFacade.logEvent(EditPassengerAction.EVENT)
    }

    private fun onRemoveClick(onClick: (PersonalDiscountsItem) -> Unit, position: Int, view: View) {
      onClick(PersonalDiscountsState.LoadingState(position))
      AnalyticsFacade.logEvent(RemovePassengerAction.EVENT)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return PassengerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
      ViewHolder(it)
    }
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    viewHolder.bind(items[position], position, onClick)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * Set new items in the adapter.
   *
   * @param [newItems] the new items to be set.
   */
  fun setItems(newItems: List<PassengerItem>) {
    // Copies the elements so later changes to the caller's list do not reach the adapter;
    // notifyDataSetChanged then rebinds all rows without item-level animations.
    items.clear()
    items.addAll(newItems)
    notifyDataSetChanged()
  }
}
