package base

/** A view model that hands out a screen's presenter; its subscriptions end when it is cleared. */
typealias BaseProvider = BaseViewModel
