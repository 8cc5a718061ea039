/*
 * Holds a view binding from onCreateView until onDestroyView, wires the toolbar's up button to the
 * back dispatcher and shows error dialogs. Subclasses supply the binding's inflater and,
 * optionally, a toolbar. A RecyclerView helper toggles an empty view by the adapter's item count.
 */
package app.sepa2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import text.ErrorMessage

/** A fragment over the view binding [inflater] makes, with its toolbar and error dialog. */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    /**
     * Called with attachToParent false, because the fragment manager attaches the returned root
     * itself.
     */
    protected abstract val inflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    private var viewBinding: VB? = null
    /**
     * Throws IllegalStateException "no view" outside the time between onCreateView and
     * onDestroyView.
     */
    protected val binding: VB get() = checkNotNull(viewBinding) { "no view" }

    /**
     * Read in onViewCreated, after the binding is set, so an override may read it from binding.
     */
    protected open val toolbar: Toolbar? get() = null

    /** Whether the toolbar shows an up button. */
    protected open val isBackEnabled: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        this.inflater(inflater, container, false).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.let { toolbar ->
            if (isBackEnabled) toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }

    override fun onDestroyView() {
        // Cleared before super so that the binding does not outlive the view it refers to.
        viewBinding = null
        super.onDestroyView()
    }

    fun showError(title: ErrorMessage, message: ErrorMessage? = null) {
        // A null message gives a dialog with only a title; the OK button has no listener and
        // simply dismisses the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(title.resolve(requireContext()))
            .setMessage(message?.resolve(requireContext()))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

/** Shows [emptyView] while the list's adapter has no items. */
fun RecyclerView.setEmptyView(emptyView: View) {
    // A missing adapter counts as empty, so the empty view shows.
    val update = { emptyView.visibility = if ((adapter?.itemCount ?: 0) == 0) View.VISIBLE else View.GONE }
    addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> update() }
    // Posting also runs the check once before any layout change has happened.
    post { update() }
}

fun SepaAdapter.setItems(items: List<LoginListener>) = submitItems(items)
