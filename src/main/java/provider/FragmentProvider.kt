package provider

import androidx.fragment.app.Fragment

/** Makes the fragment that shows one message. */
interface FragmentProvider {
    fun create(messageId: String): Fragment
}
