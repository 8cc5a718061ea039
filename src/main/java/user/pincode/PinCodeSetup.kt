/*
 * Picks the TokenProvider the pin-code flow uses, according to the screen's Usage, from
 * dependencies the caller passes in.
 */
package user.pincode

import app.account.ApiTokenProvider
import app.account.RequestUserAuthenticationAction
import app.account.TokenProvider
import app.account.UpdatePhoneNumberUseCase
import login.LoginNotifier
import passenger.api.IokiService
import app.auth.UserAuthRepository

internal class PinCodeSetup(
  val phoneNumber: String,
  private val usage: PinCodeFragment.Usage
) {

  fun createRequestAction(
    iokiService: IokiService,
    userAuthRepository: UserAuthRepository,
    requestUserAuthenticationAction: RequestUserAuthenticationAction,
    loginNotifier: LoginNotifier
  ): TokenProvider {
    // The when is exhaustive over Usage, so adding a Usage value requires a new branch here; the
    // phone-number update gets no UserAuthRepository or LoginNotifier.
    return when (usage) {
      PinCodeFragment.Usage.PHONENUMBER_UPDATE -> UpdatePhoneNumberUseCase(
        iokiService,
        requestUserAuthenticationAction
      )

      PinCodeFragment.Usage.REGISTRATION -> ApiTokenProvider(
        iokiService,
        userAuthRepository,
        requestUserAuthenticationAction,
        loginNotifier
      )
    }
  }
}
