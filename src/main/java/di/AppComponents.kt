package di

import com.dormeria.lib.api.models.ApiProduct

/** The app-wide parts the screens reach without injection. */
interface AppComponents {
    fun cart(): Cart

    companion object {
        var instance: AppComponents = object : AppComponents {
            private val cart = Cart()

            override fun cart(): Cart = cart
        }
    }
}

/** The product the next booking is made for; the last one added wins. */
class Cart {
    var product: ApiProduct? = null
        private set

    fun add(product: ApiProduct) {
        this.product = product
    }
}
