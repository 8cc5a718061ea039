package app.booking

/** Base of result types that only exist as their subclasses. */
abstract class NoInstances
