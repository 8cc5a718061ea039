package failedpayment

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import di.AppComponent

/** The failed payment view model from the application's view model factory. */
class FailedPaymentViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AppComponent.instance.router.create(modelClass)
}

/** The owed rides, each with its price; tapping one with a receipt hands the receipt's address to [onRideClicked]. */
class FailedRidesAdapter(private val onRideClicked: (String) -> Unit) :
    ListAdapter<PaymentItem, FailedRidesAdapter.Holder>(Diff) {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val ride = getItem(position) as? PaymentItem.Ride ?: return
        holder.view.text = ride.price.resolve(holder.view.context)
        holder.view.setOnClickListener { ride.receiptUrl?.let(onRideClicked) }
    }

    private object Diff : DiffUtil.ItemCallback<PaymentItem>() {
        override fun areItemsTheSame(oldItem: PaymentItem, newItem: PaymentItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: PaymentItem, newItem: PaymentItem) = oldItem == newItem
    }
}
