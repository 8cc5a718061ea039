/*
 * Shows offers as RecyclerView rows: submitOffers swaps in a new list and redraws every row.
 * Clicking a row sends that offer's id and legs to the constructor callback.
 */
package ride.creation.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemOfferBinding
import ride.SolutionModel

class OfferListAdapter(
    private val onOfferClicked: (String, List<SolutionModel.Leg>) -> Unit
) : RecyclerView.Adapter<RideItemViewHolder>() {

    private var offers: List<SolutionModel> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideItemViewHolder {
        val binding = ItemOfferBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        // The row lambda gets the clicked offer but forwards only its id and legs.
        return RideItemViewHolder(binding) {
            onOfferClicked(it.id, it.legs)
        }
    }

    override fun onBindViewHolder(holder: RideItemViewHolder, position: Int) {
        holder.bind(offers[position])
    }

    override fun getItemCount(): Int {
        return offers.size
    }

    fun submitOffers(newOffers: List<SolutionModel>) {
        this.offers = newOffers
        // No diff is computed, so every visible row rebinds. The new list is kept by reference.
        notifyDataSetChanged()
    }
}
