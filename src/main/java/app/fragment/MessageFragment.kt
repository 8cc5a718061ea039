package app.fragment

import androidx.fragment.app.Fragment

/** The fragment [FragmentFactory] makes for a message; it is given no message to show. */
class MessageFragment : Fragment()
