package credits

import androidx.fragment.app.Fragment
import app.bootstrap.FetchResult
import app.bootstrap.PaymentCache
import app.bootstrap.PurchaseCreditPackageAction
import app.paymentmethod.PaymentMethod
import bootstrap.BootstrapRepository
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxMaybe

/**
 * Buys credits through [purchase] (the app's CreditPackagePurchase): the provider names an offered
 * package by its place in its offer, from 1; a package it no longer offers can't be bought.
 */
class ServiceCreditsPurchase(
    private val bootstrapRepository: BootstrapRepository,
    private val purchase: PurchaseCreditPackageAction,
) : PaymentCache {
    override fun purchase(hostFragment: Fragment, quantity: Int, cost: Int, value: Int, paymentMethod: PaymentMethod): Single<FetchResult> =
        rxMaybe {
            bootstrapRepository.getBootstrapResponse()?.provider?.creditOptions?.packages
                ?.indexOfFirst { it.cost.toFixed() == cost && it.value.toFixed() == value }
                ?.takeIf { it >= 0 }
        }
            .flatMapSingle { index -> purchase.purchaseCreditPackage(hostFragment, index + 1, quantity, paymentMethod) }
            .defaultIfEmpty(FetchResult.UnknownError(null))
}
