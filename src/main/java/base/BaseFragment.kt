package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import legal.LegalPage
import screens.ScreenType
import screens.ScreenTypeAware
import text.ErrorMessage

/**
 * A fragment whose view is a view binding, with the messages its screens show; the activity tells
 * its kind by the legal states that block it.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), ScreenTypeAware {

    /** Inflates the binding: inflater, container, attach to container. */
    protected abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    private var currentBinding: VB? = null

    /** The binding of the current view; there is none before onCreateView and after onDestroyView. */
    val binding: VB
        get() = currentBinding ?: error("No view binding in $this outside onCreateView..onDestroyView")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        bindingInflater(inflater, container, false).also { currentBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getToolbar()
        initViews()
        setupTextStyles()
    }

    /** Whether the screen is shown only once. */
    open val isShownOnce: Boolean = false

    /** The legal documents the screen links to. */
    open val legalDocuments: List<legal.LegalDocument> = emptyList()

    /** Applies the text appearances of the screen's views, once its view exists. */
    open fun setupTextStyles() = Unit

    /** Whether the screen has asked the server for a code the user is to enter. */
    open var isCodeRequested: Boolean = false

    /** The legal states that keep this screen from being used. */
    open fun getBlockingStates(): List<LegalPage> = emptyList()

    override val screenTypes: Set<ScreenType> get() = getBlockingStates().toSet()

    /** Shows [message] in a dialog, titled [title] when given. */
    fun showError(message: ErrorMessage, title: ErrorMessage? = null) {
        val context = requireContext()
        AlertDialog.Builder(context)
            .setTitle(title?.resolve(context))
            .setMessage(message.resolve(context))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The screen's own toolbar, or null when it shows none; read once the view exists, which sets it up. */
    open fun getToolbar(): androidx.appcompat.widget.Toolbar? = null

    /** Sets up the screen's views once its view exists, before their text styles. */
    open fun initViews() = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        currentBinding = null
    }

    /**
     * Shows message, followed by details, in a snackbar on view. With an action, its button runs
     * onAction. duration is a Snackbar duration.
     */
    fun showMessage(
        message: ErrorMessage,
        view: View = requireView(),
        details: ErrorMessage? = null,
        action: ErrorMessage? = null,
        onAction: (() -> Unit)? = null,
        duration: Int = Snackbar.LENGTH_LONG,
    ) {
        val context = view.context
        val text = listOfNotNull(message.resolve(context), details?.resolve(context)).joinToString("\n")
        val snackbar = Snackbar.make(view, text, duration)
        if (action != null) {
            snackbar.setAction(action.resolve(context)) { onAction?.invoke() }
        }
        snackbar.show()
    }
}
