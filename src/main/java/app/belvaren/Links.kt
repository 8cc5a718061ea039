package app.belvaren

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Opens [url] in the browser. */
fun Context.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Shows or hides the button with its animation. */
fun FloatingActionButton.setFabVisible(visible: Boolean) {
    if (visible) show() else hide()
}

/** Puts text into list rows. */
object TextBinding {
    fun bind(textView: TextView, text: CharSequence) {
        textView.text = text
    }
}
