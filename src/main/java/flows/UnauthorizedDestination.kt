package flows

import androidx.annotation.StringRes
import app.navigator.Navigator
import navigation.LoginDestination
import resources.R

/**
 * Where a logout is handled from. On the login screen the user only gets a message; from any
 * other screen the login screen is opened.
 */
enum class UnauthorizedDestination {
    FromTermsScreen,
    FromOtherScreen;

    fun open(navigator: Navigator) {
        if (this == FromOtherScreen) navigator.navigate(LoginDestination)
    }

    fun onMessage(show: (Int) -> Unit) {
        if (this == FromTermsScreen) show(SESSION_ENDED)
    }

    private companion object {
        @StringRes val SESSION_ENDED = R.string.session_ended
    }
}
