package navigation

import androidx.fragment.app.Fragment

/** The fragment's navigation to the workflow host's destinations. */
val Fragment.navigator: FragmentNavigation get() = getNavigator()
