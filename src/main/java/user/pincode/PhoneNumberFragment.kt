package user.pincode

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.account.AccountComponent
import app.navigator.navigator
import observers.observe
import payment.PaymentInput

/**
 * The login's first step: the phone number, typed whole with its country code, to which the PIN
 * screen sends the code. Back here once the PIN is verified, the user goes on to the workflow the
 * session now starts with (the map, or the sign-up of a new user).
 */
internal class PhoneNumberFragment : Fragment(R.layout.fragment_login_phone_number) {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val field = view.findViewById<EditText>(R.id.phoneNumberEditText)!!
    view.findViewById<View>(R.id.sendCodeButton)!!.setOnClickListener {
      val number = field.text.toString().filterNot(Char::isWhitespace)
      if (number.isNotEmpty()) navigator.navigate(PinCodeDestination(number))
    }
    observe(AccountComponent.instance.sessionStore.session) { session ->
      if (session.isPresent) navigator.startWorkflow()
    }
  }
}

/** The PIN screen for the code sent to [phoneNumber], for a login or a phone number change. */
internal data class PinCodeDestination(
  val phoneNumber: String,
  val usage: PinCodeFragment.Usage = PinCodeFragment.Usage.REGISTRATION,
) : PaymentInput
