package cancellation

import analytics.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.belvaren.SupportEmailProperty
import app.navigator.getNavigator
import browser.openUri
import com.dormeria.R

/**
 * The note of a cancelled ride ([CancellationNote]): its message, the page to read more where it
 * names one, and a button that closes it, logging the rating that follows the cancellation.
 */
class CancellationNoteFragment : Fragment() {
    private var note: CancellationNote by SupportEmailProperty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = note.message.resolve(context) })
            note.uri?.let { uri -> addView(Button(context).apply { text = uri; setOnClickListener { context.openUri(uri) } }) }
            addView(Button(context).apply {
                setText(R.string.close)
                setOnClickListener {
                    note.ratingEvent?.let { logEvent(it) }
                    getNavigator().navigateBack()
                }
            })
        }

    companion object {
        fun newInstance(note: CancellationNote) = CancellationNoteFragment().apply { this.note = note }
    }
}
