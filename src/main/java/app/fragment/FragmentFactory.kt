/*
 * Returns a new MessageFragment for every request, whatever message id is passed.
 */
package app.fragment

import androidx.fragment.app.Fragment
import provider.FragmentProvider

class FragmentFactory : FragmentProvider {
    override fun create(messageId: String): Fragment {
        return MessageFragment()
    }
}
