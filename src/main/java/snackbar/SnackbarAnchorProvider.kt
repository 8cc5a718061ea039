package snackbar

import android.view.View

/** Implemented by the activity; snackbars are shown on its anchor view. */
interface SnackbarAnchorProvider {

    fun getAnchorView(): View
}
