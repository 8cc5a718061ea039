/*
 * Reads the card form into CardParams on submit and hands it to the view model. The screen is then
 * driven by the view model's streams: progress, whether submit is enabled, errors, the confirm
 * step run with the activity, and closing. The payment service's reply comes back through
 * onActivityResult and is passed on to the same view model.
 */
package addcard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.navigator.navigator
import card.CardParams
import com.dormeria.R
import kotlinx.coroutines.launch
import observers.observe
import text.ErrorMessage

/** The card form: the card goes to the payment service, which sets it up for the user's account. */
class AddCardFragment : Fragment(R.layout.fragment_add_card) {

    /**
     * Lazy, so the view model is first fetched from the provider when onViewCreated uses it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, AddCreditCardViewModelFactory())[StripeCardViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val submit = view.requireViewById<Button>(R.id.submitButton)
        val error = view.requireViewById<TextView>(R.id.errorText)
        submit.setOnClickListener {
            // Hides the last error before each attempt.
            error.isVisible = false
            // An unparseable month or year becomes 0, so "1a" gives expMonth 0, and an empty CVC
            // becomes null.
            viewModel.submitCard(
                CardParams(
                    number = view.text(R.id.cardNumber),
                    expMonth = view.text(R.id.expiryMonth).toIntOrNull() ?: 0,
                    expYear = view.text(R.id.expiryYear).toIntOrNull() ?: 0,
                    cvc = view.text(R.id.cvc).ifEmpty { null },
                )
            )
        }
        observe(viewModel.loadingState) { view.requireViewById<View>(R.id.progress).isVisible = it }
        observe(viewModel.idleState) { submit.isEnabled = it }
        observe(viewModel.actions.ofType(ErrorMessage::class.java)) {
            error.text = it.resolve(requireContext())
            error.isVisible = true
        }
        // The confirm step suspends, so it runs in the view's lifecycle scope and is cancelled if
        // the view is destroyed.
        observe(viewModel.confirmActions) { confirm ->
            viewLifecycleOwner.lifecycleScope.launch { confirm(requireActivity()) }
        }
        observe(viewModel.resultActions) { navigator.navigateBack() }
    }

    @Deprecated("The payment service answers through the activity result.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every request code and its data without filtering.
        viewModel.submitActivityResult(requestCode, data)
    }

    private fun View.text(id: Int) = requireViewById<EditText>(id).text.toString().trim()
}
