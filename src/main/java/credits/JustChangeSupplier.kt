/*
 * Supplies an Observable that emits the single ResultAction change and then completes.
 */
package credits

import io.reactivex.rxjava3.core.Observable

object JustChangeSupplier : () -> Observable<CreditCardChange> {
    override fun invoke(): Observable<CreditCardChange> =
        Observable.just(CreditCardChange.ResultAction)
}
