/*
 * Builds a MissingEmailViewModel from three pieces: a profile loader over the backend service, an
 * edit action that sends only the e-mail through ProfileUpdates, and a validator over Android's
 * e-mail pattern. The view passes each text change to the view model and reads back which controls
 * are enabled. Messages show as a snackbar. Both the change and the cancel single of the view
 * model navigate back, so whichever completes ends the screen.
 */
package user.account

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.provision.UserModule
import app.navigator.navigator
import com.dormeria.lib.api.models.ApiUpdateUserRequest
import com.google.android.material.snackbar.Snackbar
import missingemail.EmailValidator
import missingemail.MissingEmailViewModel
import observers.observe
import profile.EditUserProfileAction
import result.Result
import userprofile.UserProfileLoader

/**
 * Asks for the e-mail address the account lacks (or a booking needs) and stores it on the
 * server; it closes once stored, or at once when the profile has an address already.
 */
internal class MissingEmailFragment : Fragment(R.layout.fragment_missing_email) {

  /**
   * Created on first use in onViewCreated; the ViewModelProvider keeps the instance across
   * configuration changes, so the factory below runs only when none is stored for this fragment
   * yet.
   */
  private val viewModel by lazy {
    ViewModelProvider(this, object : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val updates = ProfileUpdates.fromApp()
        // Turns the ProfileUpdates Result into a kotlin.Result: a Failure becomes an
        // IllegalStateException whose text carries the ApiError. Names and the other fields of the
        // request are sent as null.
        val editEmail = EditUserProfileAction { email ->
          when (val result = updates.update { id -> ApiUpdateUserRequest(id, null, null, email, null, null, null) }) {
            is Result.Success -> kotlin.Result.success(Unit)
            is Result.Failure -> kotlin.Result.failure(IllegalStateException("e-mail not stored: ${result.error}"))
          }
        }
        val validator = EmailValidator { Patterns.EMAIL_ADDRESS.matcher(it).matches() }
        return MissingEmailViewModel(UserProfileLoader(UserModule.instance().backendService()), editEmail, validator) as T
      }
    })[MissingEmailViewModel::class.java]
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The !! fails at once with a NullPointerException when the layout lacks the id, rather than
    // later inside a listener.
    val email = view.findViewById<EditText>(R.id.missingEmailEditText)!!
    val submit = view.findViewById<View>(R.id.missingEmailSubmitButton)!!
    // Each edit is passed on, so the view model always holds the full current text.
    email.doAfterTextChanged { viewModel.submitEmail(it.toString()) }
    // The view model's cancel() is its submission: it stores the address typed so far.
    submit.setOnClickListener { viewModel.cancel() }
    // Cancel leaves directly, without going through the view model.
    view.findViewById<View>(R.id.missingEmailCancelButton)!!.setOnClickListener { navigator.navigateBack() }
    observe(viewModel.emailChanges) { valid -> submit.isEnabled = valid }
    observe(viewModel.stateChanges) { editing -> email.isEnabled = editing }
    observe(viewModel.profileEvents) { message -> Snackbar.make(view, message.resolve(view.context), Snackbar.LENGTH_LONG).show() }
    observe(viewModel.changeSingle.toObservable()) { navigator.navigateBack() }
    observe(viewModel.cancelSingle.toObservable()) { navigator.navigateBack() }
  }
}
