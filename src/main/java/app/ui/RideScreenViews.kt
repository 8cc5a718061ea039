package app.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import text.ErrorMessage
import views.setVisible as setViewVisible

typealias FragmentArgument = app.belvaren.FragmentArgument

fun View.setVisible(visible: Boolean) = setViewVisible(visible)

/** A sheet that starts collapsed at its peek height and can't be hidden. */
fun BottomSheetBehavior<*>.setup() {
    isHideable = false
    state = BottomSheetBehavior.STATE_COLLAPSED
}

/** Lifts the view above the map as a sheet does. */
fun View.styleAsBottomSheet() {
    elevation = resources.getDimension(com.dormeria.R.dimen.ride_status_sheet_elevation)
}

/** Offers [text] to the apps that share text, in a chooser titled [title]. */
fun Fragment.shareText(title: ErrorMessage, text: String) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(intent, title.resolve(requireContext())))
}
