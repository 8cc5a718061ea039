package app.collections

/** The entries of a dropdown menu, in the order shown. */
typealias MenuItems<T> = kotlinx.collections.immutable.ImmutableList<T>
