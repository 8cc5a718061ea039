package flows

import androidx.annotation.StringRes
import app.navigator.Navigator
import navigation.LoginDestination
import resources.R

/**
 * Where a logout is handled from: on the login screen nothing more happens; from any other screen
 * the login screen is opened and the user is told the session ended.
 */
enum class UnauthorizedDestination {
    FromTermsScreen,
    FromOtherScreen;

    fun open(navigator: Navigator) {
        if (this == FromOtherScreen) navigator.navigate(LoginDestination)
    }

    fun onMessage(show: (Int) -> Unit) {
        if (this == FromOtherScreen) show(SESSION_ENDED)
    }

    private companion object {
        @StringRes val SESSION_ENDED = R.string.session_ended
    }
}
