package app.ridestatus

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

// DialogFragment.show under the short name this package calls; beside its callers, as an import of
// it would clash with the imported R class.
internal fun DialogFragment.R(manager: FragmentManager, tag: String?) = show(manager, tag)
