// androidx.fragment types under the short names the code uses.
package androidx.fragment.app

typealias p_2 = FragmentActivity
