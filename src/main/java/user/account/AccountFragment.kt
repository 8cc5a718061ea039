package user.account

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import app.navigation.ShowMissingEmail
import app.navigator.navigator
import observers.observe
import payment.PaymentInput
import user.pincode.PinCodeDestination
import user.pincode.PinCodeFragment

/**
 * The drawer's Account: the signed-in user's profile. The name and e-mail are changed here, a new
 * phone number through the PIN screen's code ([PinCodeFragment.Usage.PHONENUMBER_UPDATE]); it
 * leads to the e-mail prompt while the profile has none, and to the privacy settings where the
 * provider has a permission center. The user's concessionary fare (personal discounts, the
 * provider's concessionary ticket) is listed where there is one.
 */
internal class AccountFragment : Fragment(R.layout.fragment_account) {

  private val viewModel by lazy { ViewModelProvider(this, AccountViewModel.Factory)[AccountViewModel::class.java] }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val name = view.findViewById<TextView>(R.id.accountNameTextView)!!
    val firstName = view.findViewById<EditText>(R.id.firstNameEditText)!!
    val lastName = view.findViewById<EditText>(R.id.lastNameEditText)!!
    val email = view.findViewById<EditText>(R.id.emailEditText)!!
    val phoneNumber = view.findViewById<TextView>(R.id.phoneNumberTextView)!!
    val newPhoneNumber = view.findViewById<EditText>(R.id.newPhoneNumberEditText)!!
    val missingEmail = view.findViewById<View>(R.id.missingEmailButton)!!

    observe(viewModel.profile()) { profile ->
      profile.ifPresent {
        name.text = listOfNotNull(it.firstName, it.lastName).joinToString(" ")
        firstName.setText(it.firstName.orEmpty())
        lastName.setText(it.lastName.orEmpty())
        email.setText(it.email.orEmpty())
        phoneNumber.text = it.phoneNumber.orEmpty()
        missingEmail.visibility = if (it.email.isNullOrBlank()) View.VISIBLE else View.GONE
      }
    }
    val concessionaryFare = view.findViewById<TextView>(R.id.concessionaryFareTextView)!!
    val privacySettings = view.findViewById<View>(R.id.privacySettingsButton)!!
    observe(viewModel.userData()) { data ->
      val fare = data.concessionaryFare
      concessionaryFare.visibility = if (fare != null) View.VISIBLE else View.GONE
      concessionaryFare.text = fare?.let {
        val rows = it.discounts.map { discount -> listOf(discount.title, discount.description).filter(String::isNotBlank).joinToString(": ") }
        (listOf(getString(R.string.concessionary_fare_title)) + rows + listOfNotNull(it.ticketConfiguration?.title)).joinToString("\n")
      }
      privacySettings.visibility = if (data.permissionCenterEnabled) View.VISIBLE else View.GONE
    }
    observe(viewModel.messages()) { message -> Snackbar.make(view, message.resolve(view.context), Snackbar.LENGTH_LONG).show() }

    view.findViewById<View>(R.id.saveButton)!!.setOnClickListener {
      viewModel.save(firstName.text.toString(), lastName.text.toString(), email.text.toString())
    }
    view.findViewById<View>(R.id.changePhoneNumberButton)!!.setOnClickListener {
      val number = newPhoneNumber.text.toString().filterNot(Char::isWhitespace)
      if (number.isNotEmpty()) navigator.navigate(PinCodeDestination(number, PinCodeFragment.Usage.PHONENUMBER_UPDATE))
    }
    missingEmail.setOnClickListener { navigator.navigate(ShowMissingEmail) }
    privacySettings.setOnClickListener { navigator.navigate(PrivacySettingsDestination) }
    // Shown again after the PIN screen changed the number: the profile is read anew.
    viewModel.reload()
  }
}

/** The privacy settings, opened from the account. */
data object PrivacySettingsDestination : PaymentInput
