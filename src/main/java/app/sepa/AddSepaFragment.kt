/*
 * Builds the SEPA mandate form and keeps it in step with the view model. The fields are filled
 * once from the view model's first values, and each later edit is sent back to it. The view
 * model's streams control whether the fields and button are enabled, the progress view and the
 * error text. Confirmation runs through blocks that receive this fragment as their host. The
 * payment service's answer comes back through onActivityResult, and a saved event navigates back.
 */
package app.sepa

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.navigator.navigator
import com.dormeria.R
import observers.observe

/** The SEPA direct debit form: the mandate goes to the payment service, which sets it up for the user's account. */
class AddSepaFragment : Fragment(R.layout.fragment_add_sepa) {

    /**
     * Lazy, so the view model is only looked up once onViewCreated first touches it; the provider
     * keeps one instance per fragment store.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, AddSepaViewModelFactory())[AddSepaViewModel::class.java]
    }

    private val ibanFormatter = IbanFormatter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = view.requireViewById<EditText>(R.id.holderName)
        val email = view.requireViewById<EditText>(R.id.email)
        val iban = view.requireViewById<EditText>(R.id.iban)
        val submit = view.requireViewById<Button>(R.id.submitButton)
        val error = view.requireViewById<TextView>(R.id.errorText)

        // The form is filled from the profile once, then each edit goes to the view model.
        observe(viewModel.firstName.toObservable()) { name.setText(it) }
        observe(viewModel.firstEmail.toObservable()) { email.setText(it) }
        observe(viewModel.firstIban.toObservable()) { iban.setText(it) }
        observe(viewModel.firstMessage.toObservable()) { view.requireViewById<TextView>(R.id.mandateText).text = it.resolve(requireContext()) }
        name.doAfterTextChanged { viewModel.onNameChanged(it.toString()) }
        email.doAfterTextChanged { viewModel.onEmailChanged(it.toString()) }
        iban.doAfterTextChanged { text ->
            val formatted = ibanFormatter.format(text.toString())
            // setText fires this listener again; on that second pass the text already equals its
            // formatted form, so only then does the value reach the view model. The selection is
            // put at the end because setText would otherwise move the caret.
            if (formatted != text.toString()) iban.setText(formatted).also { iban.setSelection(formatted.length) }
            else viewModel.onIbanChanged(formatted)
        }
        submit.setOnClickListener {
            // Hides the previous attempt's error before the new attempt can post its own.
            error.isVisible = false
            viewModel.onSubmitClicked()
        }

        observe(viewModel.editable) { editable -> listOf(name, email, iban).forEach { it.isEnabled = editable } }
        observe(viewModel.submittable) { submit.isEnabled = it }
        observe(viewModel.loading) { view.requireViewById<View>(R.id.progress).isVisible = it }
        // Each block needs a Fragment host, such as the mandate's confirmation, so it is run with
        // this fragment.
        observe(viewModel.actionFunctions) { block -> block(this) }
        observe(viewModel.resultEvents) {
            error.text = it.resolve(requireContext())
            error.isVisible = true
        }
        observe(viewModel.savedEvents) { navigator.navigateBack() }
    }

    @Deprecated("The payment service answers through the activity result.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes on the request code and data so the view model can turn them into the save step.
        viewModel.onActivityResult(requestCode, data)
    }
}
