package app.di

/** What the personal discounts component gives its screen: a new view model on each call. */
interface Component {
    fun getStateViewModel(): StateViewModel
}
