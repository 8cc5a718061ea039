package collections

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/** List conversions that compiled Compose code calls. */
object CollectionConversions {
    /** The list as an immutable one, which Compose treats as stable. */
    fun <T> toStableList(list: List<T>): ImmutableList<T> = list.toImmutableList()
}
