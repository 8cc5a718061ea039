package failedpayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.navigator.navigator
import base.BaseFragment
import com.dormeria.R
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

/**
 * The failed payment screen as a workflow shows it: [FailedPaymentFragment] runs inside, shows its
 * messages on this host's view and, once the owed fares are paid, posts [FINISHED], which closes
 * the screen.
 */
class FailedPaymentHostFragment : BaseFragment<ViewBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding = { inflater, _, _ ->
        val container = FragmentContainerView(inflater.context).apply { id = R.id.failed_payment_container }
        ViewBinding { container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.setFragmentResultListener(FINISHED, viewLifecycleOwner) { _, _ -> navigator.navigateBack() }
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.failed_payment_container, newInstance(FINISHED)).commit()
        }
    }

    private companion object {
        const val FINISHED = "failed-payment-finished"
    }
}
