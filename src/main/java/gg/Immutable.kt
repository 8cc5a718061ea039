/*
 * Short helpers that build kotlinx immutable lists: a gives an empty persistent list, and f and g
 * each copy any iterable into one.
 */
package gg

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList


/** kotlinx.collections.immutable ExtensionsKt */
object a_2 {
    fun <E> a(): ImmutableList<E> = persistentListOf()
    fun <E> f(elements: Iterable<E>): ImmutableList<E> = elements.toImmutableList()
    fun <E> g(elements: Iterable<E>): ImmutableList<E> = elements.toImmutableList()
}
