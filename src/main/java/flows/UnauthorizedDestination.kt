package flows

import androidx.annotation.StringRes
import app.navigator.Navigator
import navigation.LoginDestination
import resources.R

/**
 * Where a logout is handled from: from any screen but the login screen, the login screen is
 * opened. A logout the server caused is told to the user wherever it is handled, since the
 * login screen may already be shown when the message is.
 */
enum class UnauthorizedDestination {
    FromTermsScreen,
    FromOtherScreen;

    fun open(navigator: Navigator) {
        if (this == FromOtherScreen) navigator.navigate(LoginDestination)
    }

    fun onMessage(show: (Int) -> Unit) {
        show(SESSION_ENDED)
    }

    private companion object {
        @StringRes val SESSION_ENDED = R.string.session_ended
    }
}
