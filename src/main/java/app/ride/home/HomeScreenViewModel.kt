/*
 * Holds four public delegate groups for the home screen, and on construction wires one shared knot
 * to every registrar.
 */
package app.ride.home

import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.disposables.CompositeDisposable
import base.BaseViewModel
import bg.a
import prime.PrimeRegistrar
import Bf.a
import Bf.i

internal class HomeScreenViewModel(
    knot: CompositeKnot<*>,
    disposables: CompositeDisposable,
    primeRegistrars: Set<PrimeRegistrar>,
    val bottomSheetViewModel: BottomSheetDelegateWrapper,
    val mainViewModel: MainViewModel,
    val mapViewModel: MapViewModel,
    val buttonsViewModel: ButtonsDelegate,
) : BaseViewModel() {

    init {
        disposeBag().a(disposables)
        disposeBag().a(knot)
        // Each registrar gets the same knot. An empty set registers nothing, and i is still called
        // on the knot after the loop.
        primeRegistrars.forEach { it.register(knot) }
        knot.i()
    }
}
