/*
 * Draws the ride creation options sheet. optionsContent shows a loading column for
 * OptionsViewState.Progress, a full form for OptionsViewState.Ready and nothing for any other
 * state. The form stacks the route rows, time, passengers, one row per ride option and a continue
 * button, and sends every user action through onClickEvent as an OptionsEvent. Each function packs
 * per-argument flags into changed and dirty in 3-bit slots: bits 1-3, 4-6, 7-9 and 10-12 for the
 * first to fourth argument. From those slots it decides whether to run its body, and it shifts
 * slots when handing them to callees. Ride option edits are logged to AnalyticsFacade before they
 * are forwarded.
 */
package ride.creation.bottomsheet

import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList
import Q.*
import d0.a_6
import I.h0_2
import I.l1_2
import I.p0_2
import Q.F0_2
import Q.P0_2
import Q.R0_2
import Q.g1_2
import Q.l0_2
import Q.l_2
import Q.v1_2
import analytics.AnalyticsFacade
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.n_2
import androidx.compose.foundation.layout.q_2
import app.booking.OptionsViewState
import app.icons.PassengerIcons
import app.passenger.ResourceMappers
import app.webview.DropdownMenu
import app.webview.RoundedFilledButton
import app.webview.Switch
import app.webview.labeledOutlinedTextField
import drawables.DefaultMode
import formatting.ErrorMessageFormatter
import text.ErrorMessage
import app.rideoptions.RideOption
import resources.StringResources
import theme.AppTheme
import events.AnalyticsEvents
import tracking.OptionIdParam
import tracking.OptionValueParam
import Cf.B
import Cf.C
import Cf.I
import bg.a
import pg.a
import ug.a
import Cf.e
import Cf.o
import Cf.s
import Cf.u

// Trailing content of a plain single option row, which adds nothing after the icon and text.
private val singleOptionContent: (l_2, Int) -> Unit = { _, _ -> }

/**
 * For viewState and onClickEvent, a slot that reads 0 in changed is filled from composer2.Q (4 or
 * 2) or composer2.k (32 or 16); a nonzero slot passes through unchanged. The resulting dirty
 * decides below whether the body runs, and its onClickEvent slot is forwarded to buildReadyView.
 */
fun optionsContent(viewState: OptionsViewState, onClickEvent: (OptionsEvent) -> Unit, composer: l_2, changed: Int) {
    val composer2 = composer.o(-1237915128)
    var dirty = changed
    if (changed and 14 == 0) {
        dirty = (if (composer2.Q(viewState)) 4 else 2) or changed
    }
    if (changed and 112 == 0) {
        dirty = dirty or if (composer2.k(onClickEvent)) 32 else 16
    }
    // 91 covers bits 0, 1, 3, 4 and 6. With the viewState slot at 2 and the onClickEvent slot at
    // 16, dirty and 91 is 18, and the body is skipped only if composer2.s() also returns true. A 4
    // or 32 in either slot, or bit 0 set, makes the value differ from 18 and runs the body.
    if (dirty and 91 != 18 || !composer2.s()) {
        // Q.o_2.S here and Q.o_2.R at the end run only when Q.o_2.G() returns true; every function
        // below uses the same pair.
        if (Q.o_2.G()) {
            Q.o_2.S(-1237915128, dirty, -1, "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.OptionsContent (OptionsContent.kt:62)")
        }
        // Each branch opens its own e key and closes it with N, so the three branches never share
        // a key.
        when (viewState) {
            is OptionsViewState.Progress -> {
                composer2.e(-591074654)
                // Default flag 1 replaces the null modifier with Modifier.a_6.
                buildProgressView(null, composer2, 0, 1)
                composer2.N()
            }

            is OptionsViewState.Ready -> {
                composer2.e(-591073066)
                // dirty and 112 keeps only the onClickEvent slot (32 or 16 when composer2.k
                // decided it). buildReadyView reads that slot to decide whether its click lambdas
                // are rebuilt; the viewState slot is not passed on.
                buildReadyView(viewState, onClickEvent, composer2, dirty and 112 or 8)
                composer2.N()
            }

            else -> {
                composer2.e(-1143484148)
                composer2.N()
            }
        }
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    } else {
        // When the body is skipped, composer2.C() is the only call made; the restart hookup below
        // runs in both cases.
        composer2.C()
    }
    // composer2.w() may return null. When it does not, the lambda given to a re-enters
    // optionsContent with the same arguments and with changed or 1 passed through F0_2.a. Every
    // function in this document ends with the same hookup.
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            optionsContent(viewState, onClickEvent, composer3, F0_2.a(changed or 1))
        }
    }
}

/**
 * Loading column: modifier2 is wrapped by c_2.b, q_2.h, i_2.a with y.v_2.Min, and n_2.j with 16f
 * and 32f. It holds StringResources.loading through l1_2.b, a y.K_2.a element with 16f, and an
 * I.F0_2.f element coloured with AppTheme's progressIndicator. Children are arranged by
 * y.b_2.a.b() and aligned by d0.b_2.a.f().
 */
private fun buildProgressView(modifier: Modifier?, composer: l_2, changed: Int, default: Int) {
    var dirty = changed
    val composer2 = composer.o(-1570323101)
    // Bit 1 of default means no modifier was given. In that case Modifier.a_6 is used and the slot
    // is written as 6.
    val defaultModifier = default and 1
    var modifier2 = modifier
    if (defaultModifier != 0) {
        // optionsContent always calls with default 1 and modifier null, so this branch is the one
        // taken there, and composer2.Q never sees the modifier.
        dirty = changed or 6
    } else if (changed and 14 == 0) {
        dirty = (if (composer2.Q(modifier)) 4 else 2) or changed
    }
    // 11 covers bits 0, 1 and 3. With default 1 the slot is 6, and 6 and 11 is 2, so the skip then
    // depends only on bit 0 and on composer2.s().
    if (dirty and 11 != 2 || !composer2.s()) {
        if (defaultModifier != 0) {
            // The swap happens only inside the running branch. When the body is skipped, modifier2
            // stays null, and the restart lambda receives that null together with default, which
            // triggers the swap again.
            modifier2 = Modifier.a_6
        }
        if (Q.o_2.G()) {
            Q.o_2.S(-1570323101, dirty, -1, "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ProgressView (OptionsContent.kt:102)")
        }
        val i = p0_2.a
        val i2 = p0_2.b
        val f1 = 16f
        val element3 = n_2.j(
            androidx.compose.foundation.layout.i_2.a(
                q_2.h(androidx.compose.foundation.c_2.b(modifier2, i.a(composer2, i2).n(), null, 2, null), 0.0f, 1, null),
                y.v_2.Min
            ),
            R0.h_2.h(f1), R0.h_2.h(32f)
        )
        val verticalArrangement = y.b_2.a.b()
        val alignCenter = d0.b_2.a.f()
        composer2.e(-483455358)
        val columnMeasurePolicy = y.g_2.a(verticalArrangement, alignCenter, composer2, 54)
        composer2.e(-1323940314)
        val hashKey = Q.i_2.a(composer2, 0)
        val localMap = composer2.F()
        val nodeCompanion = y0.g_2.v
        val constructorFn = nodeCompanion.a()
        val materializeModifier = w0.v_2.b(element3)
        // Q.i_2.c() is called whenever composer2.u() is not a Q.e_2; the same check opens every
        // layout block in this document.
        if (composer2.u() !is Q.e_2) {
            Q.i_2.c()
        }
        composer2.r()
        // composer2.l() chooses between x(constructorFn) and H(); only the x path receives the
        // constructor taken from y0.g_2.v.
        if (composer2.l()) {
            composer2.x(constructorFn)
        } else {
            composer2.H()
        }
        val updater = v1_2.a(composer2)
        v1_2.c(updater, columnMeasurePolicy, nodeCompanion.c())
        v1_2.c(updater, localMap, nodeCompanion.e())
        val setCompositeKeyHash = nodeCompanion.b()
        // hashKey from Q.i_2.a is written through updater.I and updater.B when updater.l() is true
        // or updater.f() holds a different value. An equal value with l() false skips both calls.
        if (updater.l() || updater.f() != hashKey) {
            updater.I(hashKey)
            updater.B(hashKey, setCompositeKeyHash)
        }
        // materializeModifier comes from w0.v_2.b(element3), so the modifier chain built above is
        // applied only here, after the measure policy and localMap are set on updater.
        materializeModifier(R0_2.a(R0_2.b(composer2)), composer2, 0)
        composer2.e(2058660585)
        l1_2.b(B0.h_2.a(StringResources.loading, composer2, 0), null, 0L, 0L, null, null, null, 0L, null, P0.j_2.h(P0.j_2.b.a()), 0L, 0, false, 0, 0, null, i.c(composer2, i2).b(), composer2, 0, 0, 65022)
        y.K_2.a(q_2.i(Modifier.a_6, R0.h_2.h(f1)), composer2, 6)
        I.F0_2.f(q_2.h(Modifier.a_6, 0.0f, 1, null), AppTheme.colors(composer2, 0).progressIndicator, 0L, 0, composer2, 6, 12)
        // N, O, N, N mirror in reverse the e, e, r, e run that opened the column. Children belong
        // between the two runs, and this closing run must stay after the last child.
        composer2.N()
        composer2.O()
        composer2.N()
        composer2.N()
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    } else {
        composer2.C()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildProgressView(modifier2, composer3, F0_2.a(changed or 1), default)
        }
    }
}

/**
 * Ready form. It has no skip check and runs its body on every call; changed is used only to decide
 * whether the five click lambdas passed to composer2.I are rebuilt. Child order is route, time,
 * passengers, ride options, a 16f y.K_2.a element, then the continue button.
 */
private fun buildReadyView(
    viewState: OptionsViewState.Ready,
    onClickEvent: (OptionsEvent) -> Unit,
    composer: l_2,
    changed: Int
) {
    val composer2 = composer.o(-1394462368)
    if (Q.o_2.G()) {
        Q.o_2.S(
            -1394462368,
            changed,
            -1,
            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ReadyView (OptionsContent.kt:71)"
        )
    }
    val companion = Modifier.a_6
    val fillModifier = q_2.h(androidx.compose.foundation.c_2.b(companion, p0_2.a.a(composer2, p0_2.b).n(), null, 2, null), 0.0f, 1, null)
    val f1 = 16f
    val element6 = n_2.m(fillModifier, 0.0f, R0.h_2.h(f1), 0.0f, 0.0f, 13, null)
    composer2.e(-483455358)
    val columnMeasurePolicy = y.g_2.a(y.b_2.a.f(), d0.b_2.a.j(), composer2, 0)
    composer2.e(-1323940314)
    val hashKey = Q.i_2.a(composer2, 0)
    val localMap = composer2.F()
    val nodeCompanion = y0.g_2.v
    val constructorFn = nodeCompanion.a()
    val materializeModifier = w0.v_2.b(element6)
    if (composer2.u() !is Q.e_2) {
        Q.i_2.c()
    }
    composer2.r()
    if (composer2.l()) {
        composer2.x(constructorFn)
    } else {
        composer2.H()
    }
    val updater = v1_2.a(composer2)
    v1_2.c(updater, columnMeasurePolicy, nodeCompanion.c())
    v1_2.c(updater, localMap, nodeCompanion.e())
    val setCompositeKeyHash = nodeCompanion.b()
    if (updater.l() || updater.f() != hashKey) {
        updater.I(hashKey)
        updater.B(hashKey, setCompositeKeyHash)
    }
    materializeModifier(R0_2.a(R0_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    val origin = viewState.origin
    val destination = viewState.destination
    // Flags of onClickEvent, used to decide whether remembered click handlers must be recreated.
    val onClickFlags = changed and 112 xor 48

    composer2.e(715659448)
    // Cases for the onClickEvent slot: at 32, changed and 48 is 32, so the lambda is rebuilt. At
    // 16, onClickFlags is 32, which is not above 32, so the stored lambda is kept. At 0,
    // onClickFlags is 48 and composer2.Q(onClickEvent) decides. The same test guards each of the
    // five handlers below.
    val originInvalid = onClickFlags > 32 && composer2.Q(onClickEvent) || changed and 48 == 32
    var rememberedOrigin = composer2.f()
    // A new lambda is built and passed to composer2.I when originInvalid holds or when
    // composer2.f() returns the same object as l_2.a.a(). Otherwise the object from f() is cast
    // and reused, so this e(715659448) group must only ever hold that lambda.
    if (originInvalid || rememberedOrigin === l_2.a.a()) {
        rememberedOrigin = {
            onClickEvent.invoke(OptionsEvent.Origin)
        }
        composer2.I(rememberedOrigin)
    }
    val onOriginClick = rememberedOrigin as () -> Unit
    composer2.N()

    composer2.e(715661917)
    val destinationInvalid = onClickFlags > 32 && composer2.Q(onClickEvent) || changed and 48 == 32
    var rememberedDestination = composer2.f()
    if (destinationInvalid || rememberedDestination === l_2.a.a()) {
        rememberedDestination = {
            onClickEvent.invoke(OptionsEvent.Destination)
        }
        composer2.I(rememberedDestination)
    }
    val onDestinationClick = rememberedDestination as () -> Unit
    composer2.N()
    // Passing 72 gives the origin and destination rows a zero click slot: 72 shr 3 and 112 is 0,
    // so buildOrigin gets 8, and 8 shl 6 and 7168 is 0. buildSingleOption therefore compares each
    // lambda through composer2.k.
    buildRoute(origin, destination, onOriginClick, onDestinationClick, composer2, 72)

    val time = viewState.time
    composer2.e(715666070)
    val timeInvalid = onClickFlags > 32 && composer2.Q(onClickEvent) || changed and 48 == 32
    var rememberedTime = composer2.f()
    if (timeInvalid || rememberedTime === l_2.a.a()) {
        rememberedTime = {
            onClickEvent.invoke(OptionsEvent.Time)
        }
        composer2.I(rememberedTime)
    }
    val onTimeClick = rememberedTime as () -> Unit
    composer2.N()
    // 8 shl 6 is 512, which lies outside 7168, so the time row's click slot also reaches
    // buildSingleOption as 0.
    buildTime(time, onTimeClick, composer2, 8)

    val passengers = viewState.passengers
    val isGroup = viewState.isGroup
    composer2.e(715671803)
    val passengersInvalid = onClickFlags > 32 && composer2.Q(onClickEvent) || changed and 48 == 32
    var rememberedPassengers = composer2.f()
    if (passengersInvalid || rememberedPassengers === l_2.a.a()) {
        rememberedPassengers = {
            onClickEvent.invoke(OptionsEvent.Passenger)
        }
        composer2.I(rememberedPassengers)
    }
    val onPassengersClick = rememberedPassengers as () -> Unit
    composer2.N()
    // isGroup picks the icon inside buildPassengers. 8 shl 3 is 64, also outside 7168, so this
    // click slot is 0 as well.
    buildPassengers(passengers, isGroup, onPassengersClick, composer2, 8)

    // gg.a_2.f is applied to viewState.rideOptions before the list reaches buildRideOptions, which
    // takes an ImmutableList<RideOption>.
    val rideOptions = gg.a_2.f(viewState.rideOptions)
    composer2.e(715676867)
    val rideOptionInvalid = onClickFlags > 32 && composer2.Q(onClickEvent) || changed and 48 == 32
    var rememberedRideOption = composer2.f()
    if (rideOptionInvalid || rememberedRideOption === l_2.a.a()) {
        // This handler wraps each (option, value) pair in OptionsEvent.RideOptionChanged.
        // buildRideOptions supplies the option itself, so each row reports only its value.
        rememberedRideOption = { rideOption: RideOption, obj: Any ->
            onClickEvent.invoke(OptionsEvent.RideOptionChanged(rideOption, obj))
        }
        composer2.I(rememberedRideOption)
    }
    val onRideOptionChanged = rememberedRideOption as (RideOption, Any) -> Unit
    composer2.N()
    buildRideOptions(rideOptions, onRideOptionChanged, composer2, 8)
    y.K_2.a(q_2.i(companion, R0.h_2.h(f1)), composer2, 6)

    composer2.e(715682234)
    val continueInvalid = onClickFlags > 32 && composer2.Q(onClickEvent) || changed and 48 == 32
    var rememberedContinue = composer2.f()
    if (continueInvalid || rememberedContinue === l_2.a.a()) {
        rememberedContinue = {
            onClickEvent.invoke(OptionsEvent.Continue)
        }
        composer2.I(rememberedContinue)
    }
    val onContinueClick = rememberedContinue as () -> Unit
    composer2.N()
    // A null modifier with default 1 makes buildContinueButton use Modifier.a_6, and changed 0
    // leaves its onClick slot to composer2.k.
    buildContinueButton(null, onContinueClick, composer2, 0, 1)
    composer2.N()
    composer2.O()
    composer2.N()
    composer2.N()
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildReadyView(viewState, onClickEvent, composer3, F0_2.a(changed or 1))
        }
    }
}

/**
 * Continue button: a box whose modifier is modifier2 through q_2.h, then n_2.m with 8f as the last
 * value. It holds a RoundedFilledButton labelled StringResources.continueLabel and placed with
 * f_2.a.b and alignment.d().
 */
private fun buildContinueButton(modifier: Modifier?, onClick: () -> Unit, composer: l_2, changed: Int, default: Int) {
    val composer2 = composer.o(-250059618)
    val defaultModifier = default and 1
    var modifier2 = modifier
    var dirty = changed
    if (defaultModifier != 0) {
        dirty = changed or 6
    } else if (changed and 14 == 0) {
        dirty = (if (composer2.Q(modifier)) 4 else 2) or changed
    }
    // Bit 1 of default replaces modifier with Modifier.a_6. Bit 2 marks onClick as fixed (48) so it
    // is not compared.
    if (default and 2 != 0) {
        dirty = dirty or 48
    } else if (changed and 112 == 0) {
        dirty = dirty or if (composer2.k(onClick)) 32 else 16
    }
    // 91 tests bits 0, 1, 3, 4 and 6. With default 1 the modifier slot is 6, and 6 and 91 is 2;
    // adding an onClick slot of 16 gives 18. So an unchanged onClick still allows the skip
    // whenever composer2.s() is true.
    if (dirty and 91 == 18 && composer2.s()) {
        composer2.C()
    } else {
        if (defaultModifier != 0) {
            modifier2 = Modifier.a_6
        }
        if (Q.o_2.G()) {
            Q.o_2.S(-250059618, dirty, -1, "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ContinueButton (OptionsContent.kt:187)")
        }
        val element1 = n_2.m(q_2.h(modifier2, 0.0f, 1, null), 0.0f, 0.0f, 0.0f, R0.h_2.h(8f), 7, null)
        composer2.e(733328855)
        val alignment = d0.b_2.a
        val boxMeasurePolicy = d_2.g(alignment.m(), false, composer2, 0)
        composer2.e(-1323940314)
        val hashKey = Q.i_2.a(composer2, 0)
        val localMap = composer2.F()
        val nodeCompanion = y0.g_2.v
        val constructorFn = nodeCompanion.a()
        val materializeModifier = w0.v_2.b(element1)
        if (composer2.u() !is Q.e_2) {
            Q.i_2.c()
        }
        composer2.r()
        if (composer2.l()) {
            composer2.x(constructorFn)
        } else {
            composer2.H()
        }
        val updater = v1_2.a(composer2)
        v1_2.c(updater, boxMeasurePolicy, nodeCompanion.c())
        v1_2.c(updater, localMap, nodeCompanion.e())
        val setCompositeKeyHash = nodeCompanion.b()
        if (updater.l() || updater.f() != hashKey) {
            updater.I(hashKey)
            updater.B(hashKey, setCompositeKeyHash)
        }
        materializeModifier(R0_2.a(R0_2.b(composer2)), composer2, 0)
        composer2.e(2058660585)
        val buttonModifier = androidx.compose.foundation.layout.f_2.a.b(Modifier.a_6, alignment.d())
        // dirty shl 6 and 7168 moves the onClick slot from bits 4-6 to bits 10-12, the slot of
        // RoundedFilledButton's fourth argument, onClick. For example, 32 becomes 2048 and 16
        // becomes 1024.
        RoundedFilledButton(B0.h_2.a(StringResources.continueLabel, composer2, 0), buttonModifier, false, onClick, composer2, dirty shl 6 and 7168, 4)
        composer2.N()
        composer2.O()
        composer2.N()
        composer2.N()
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildContinueButton(modifier2, onClick, composer3, F0_2.a(changed or 1), default)
        }
    }
}

/**
 * Route block: a box holding a column of the origin and destination rows, plus a three-dots image
 * placed with boxScope.b and alignment.g(). Like buildReadyView, it has no skip check of its own.
 */
private fun buildRoute(
    origin: ErrorMessage, destination: ErrorMessage,
    onOriginClick: () -> Unit, onDestinationClick: () -> Unit,
    composer: l_2, changed: Int
) {
    val composer2 = composer.o(1878417591)
    if (Q.o_2.G()) {
        Q.o_2.S(
            1878417591,
            changed,
            -1,
            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.Route (OptionsContent.kt:131)"
        )
    }
    composer2.e(733328855)
    val element1 = Modifier.a_6
    val alignment = d0.b_2.a
    val boxMeasurePolicy = d_2.g(alignment.m(), false, composer2, 0)
    composer2.e(-1323940314)
    val hashKey = Q.i_2.a(composer2, 0)
    val localMap = composer2.F()
    val nodeCompanion = y0.g_2.v
    val constructorFn = nodeCompanion.a()
    val materializeModifier = w0.v_2.b(element1)
    if (composer2.u() !is Q.e_2) {
        Q.i_2.c()
    }
    composer2.r()
    if (composer2.l()) {
        composer2.x(constructorFn)
    } else {
        composer2.H()
    }
    val updater = v1_2.a(composer2)
    v1_2.c(updater, boxMeasurePolicy, nodeCompanion.c())
    v1_2.c(updater, localMap, nodeCompanion.e())
    val setCompositeKeyHash = nodeCompanion.b()
    if (updater.l() || updater.f() != hashKey) {
        updater.I(hashKey)
        updater.B(hashKey, setCompositeKeyHash)
    }
    materializeModifier(R0_2.a(R0_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    val boxScope = androidx.compose.foundation.layout.f_2.a
    composer2.e(-483455358)
    val columnMeasurePolicy = y.g_2.a(y.b_2.a.f(), alignment.j(), composer2, 0)
    composer2.e(-1323940314)
    val hashKey2 = Q.i_2.a(composer2, 0)
    val localMap2 = composer2.F()
    val constructorFn2 = nodeCompanion.a()
    val materializeModifier2 = w0.v_2.b(element1)
    if (composer2.u() !is Q.e_2) {
        Q.i_2.c()
    }
    composer2.r()
    if (composer2.l()) {
        composer2.x(constructorFn2)
    } else {
        composer2.H()
    }
    val updater2 = v1_2.a(composer2)
    v1_2.c(updater2, columnMeasurePolicy, nodeCompanion.c())
    v1_2.c(updater2, localMap2, nodeCompanion.e())
    val setCompositeKeyHash2 = nodeCompanion.b()
    if (updater2.l() || updater2.f() != hashKey2) {
        updater2.I(hashKey2)
        updater2.B(hashKey2, setCompositeKeyHash2)
    }
    materializeModifier2(R0_2.a(R0_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    // The onOriginClick slot in bits 7-9 is shifted right by 3 into bits 4-6, buildOrigin's
    // onClick slot, so 256 becomes 32.
    buildOrigin(origin, onOriginClick, composer2, changed shr 3 and 112 or 8)
    // onDestinationClick sits in bits 10-12, so it needs a shift of 6 instead: 2048 becomes 32.
    buildDestination(destination, onDestinationClick, composer2, changed shr 6 and 112 or 8)
    composer2.N()
    composer2.O()
    composer2.N()
    composer2.N()
    // buildThreeDots is called after the column closes but before the box closes, so it is a
    // sibling of the column inside the box. With default 0, its modifier from boxScope.b is used
    // and compared through composer2.Q.
    buildThreeDots(boxScope.b(element1, alignment.g()), composer2, 0, 0)
    composer2.N()
    composer2.O()
    composer2.N()
    composer2.N()
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildRoute(
                origin,
                destination,
                onOriginClick,
                onDestinationClick,
                composer3,
                F0_2.a(changed or 1)
            )
        }
    }
}

/**
 * Origin row: ErrorMessageFormatter.format turns the ErrorMessage into text, and buildSingleOption
 * shows it with the DefaultMode.origin icon. The comparison of arguments happens inside
 * buildSingleOption, not here.
 */
private fun buildOrigin(origin: ErrorMessage, onClick: () -> Unit, composer: l_2, changed: Int) {
    val composer2 = composer.o(294336708)
    if (Q.o_2.G()) {
        Q.o_2.S(
            294336708,
            changed,
            -1,
            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.Origin (OptionsContent.kt:142)"
        )
    }
    // changed shl 6 and 7168 moves the onClick slot from bits 4-6 to bits 10-12. i = 4 leaves the
    // modifier at its default, while title, icon and onClick are compared.
    buildSingleOption(ErrorMessageFormatter.format(origin, composer2, 8), DefaultMode.origin, null, onClick, composer2, changed shl 6 and 7168, 4)
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildOrigin(origin, onClick, composer3, F0_2.a(changed or 1))
        }
    }
}

private fun buildDestination(destination: ErrorMessage, onClick: () -> Unit, composer: l_2, changed: Int) {
    val composer2 = composer.o(-321512712)
    if (Q.o_2.G()) {
        Q.o_2.S(
            -321512712,
            changed,
            -1,
            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.Destination (OptionsContent.kt:160)"
        )
    }
    // Same flow as buildOrigin, with the DefaultMode.destination icon.
    buildSingleOption(ErrorMessageFormatter.format(destination, composer2, 8), DefaultMode.destination, null, onClick, composer2, changed shl 6 and 7168, 4)
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildDestination(destination, onClick, composer3, F0_2.a(changed or 1))
        }
    }
}

private fun buildTime(duration: ErrorMessage, onClick: () -> Unit, composer: l_2, changed: Int) {
    val composer2 = composer.o(-262730499)
    if (Q.o_2.G()) {
        Q.o_2.S(
            -262730499,
            changed,
            -1,
            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.Time (OptionsContent.kt:169)"
        )
    }
    // duration carries the view state's time text and is formatted the same way as the other rows.
    buildSingleOption(ErrorMessageFormatter.format(duration, composer2, 8), DefaultMode.time, null, onClick, composer2, changed shl 6 and 7168, 4)
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildTime(duration, onClick, composer3, F0_2.a(changed or 1))
        }
    }
}

private fun buildPassengers(
    numberOfPassengers: ErrorMessage, isGroup: Boolean,
    onClick: () -> Unit, composer: l_2, changed: Int
) {
    val composer2 = composer.o(-1783989547)
    if (Q.o_2.G()) {
        Q.o_2.S(
            -1783989547,
            changed,
            -1,
            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.Passengers (OptionsContent.kt:178)"
        )
    }
    // onClick is the third parameter here (bits 7-9), so shl 3 rather than shl 6 moves it into
    // bits 10-12: 256 becomes 2048. isGroup true shows PassengerIcons.multiple; false shows
    // DefaultMode.passengers.
    buildSingleOption(ErrorMessageFormatter.format(numberOfPassengers, composer2, 8),
        if (isGroup) PassengerIcons.multiple else DefaultMode.passengers, null, onClick, composer2, changed shl 3 and 7168, 4)
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildPassengers(
                numberOfPassengers, isGroup, onClick, composer3,
                F0_2.a(changed or 1)
            )
        }
    }
}

/**
 * Draws the DefaultMode.threeDots drawable through u.u_2.a, with modifier2 passed through n_2.k
 * and 16f. With default 1 the slot becomes 6, and the body is skipped only when dirty and 11 is 2
 * and composer2.s() is true.
 */
private fun buildThreeDots(modifier: Modifier?, composer: l_2, changed: Int, default: Int) {
    val composer2 = composer.o(12294237)
    val defaultModifier = default and 1
    var modifier2 = modifier
    var dirty = changed
    if (defaultModifier != 0) {
        dirty = changed or 6
    } else if (changed and 14 == 0) {
        dirty = (if (composer2.Q(modifier)) 4 else 2) or changed
    }
    if (dirty and 11 != 2 || !composer2.s()) {
        if (defaultModifier != 0) {
            modifier2 = Modifier.a_6
        }
        if (Q.o_2.G()) {
            Q.o_2.S(
                12294237,
                dirty,
                -1,
                "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.ThreeDots (OptionsContent.kt:151)"
            )
        }
        u.u_2.a(B0.e_2.d(DefaultMode.threeDots, composer2, 0),
            null, n_2.k(modifier2, R0.h_2.h(16f), 0.0f, 2, null),
            null, null, 0.0f, null, composer2, 56, 120
        )
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    } else {
        composer2.C()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildThreeDots(modifier2, composer3, F0_2.a(changed or 1), default)
        }
    }
}

/**
 * One row per ride option, in list order, chosen by subtype: string, boolean or integer. Any other
 * subtype emits only an empty e/N pair. A null value is shown as an empty string, false or 0. Each
 * row's handler logs AnalyticsEvents.rideOptionChanged with the option id and the new value, then
 * calls onRideOptionChanged.
 */
private fun buildRideOptions(
    rideOptions: ImmutableList<RideOption>,
    onRideOptionChanged: (RideOption, Any) -> Unit,
    composer: l_2,
    changed: Int
) {
    val composer2 = composer.o(-1486329986)
    if (Q.o_2.G()) {
        Q.o_2.S(
            -1486329986,
            changed,
            -1,
            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.RideOptionContent (OptionsContent.kt:202)"
        )
    }
    composer2.e(-483455358)
    val element1 = Modifier.a_6
    val columnMeasurePolicy = y.g_2.a(y.b_2.a.f(), d0.b_2.a.j(), composer2, 0)
    composer2.e(-1323940314)
    val hashKey = Q.i_2.a(composer2, 0)
    val localMap = composer2.F()
    val nodeCompanion = y0.g_2.v
    val constructorFn = nodeCompanion.a()
    val materializeModifier = w0.v_2.b(element1)
    if (composer2.u() !is Q.e_2) {
        Q.i_2.c()
    }
    composer2.r()
    if (composer2.l()) {
        composer2.x(constructorFn)
    } else {
        composer2.H()
    }
    val updater = v1_2.a(composer2)
    v1_2.c(updater, columnMeasurePolicy, nodeCompanion.c())
    v1_2.c(updater, localMap, nodeCompanion.e())
    val setCompositeKeyHash = nodeCompanion.b()
    if (updater.l() || updater.f() != hashKey) {
        updater.I(hashKey)
        updater.B(hashKey, setCompositeKeyHash)
    }
    materializeModifier(R0_2.a(R0_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    composer2.e(1350225784)
    for (rideOption in rideOptions) {
        composer2.e(-778560639)
        val changed2: Boolean = composer2.Q(rideOption)
        var rememberedValue: Any?
        rememberedValue = composer2.f()
        // The handler is rebuilt when composer2.Q(rideOption) returns true or when the stored
        // value is l_2.a.a(). Because it captures rideOption, a row keeps reporting the option it
        // was built for until one of those happens.
        if (changed2 || rememberedValue === l_2.a.a()) {
            // Tracks the change before forwarding it.
            rememberedValue = { value: Any ->
                AnalyticsFacade.logEvent(
                    AnalyticsEvents.rideOptionChanged, listOf(
                        OptionIdParam(
                            rideOption.id
                        ), OptionValueParam(value)
                    )
                )
                onRideOptionChanged.invoke(rideOption, value)
            }
            composer2.I(rememberedValue)
        }
        // (Any) -> Unit fits each of the (String), (Boolean) and (Int) callback parameters below,
        // because a handler that accepts Any accepts each of those.
        val onOptionChanged = rememberedValue as (Any) -> Unit
        composer2.N()
        if (rideOption is RideOption.StringRideOption) {
            composer2.e(1635518176)
            buildStringRideOption(
                rideOption.title, rideOption.value ?: "", ResourceMappers.serviceTitleRes(rideOption.type),
                onOptionChanged, composer2, 0
            )
            composer2.N()
        } else if (rideOption is RideOption.BooleanRideOption) {
            composer2.e(1634805052)
            val str: String = rideOption.title
            buildBooleanRideOption(
                str, rideOption.value ?: false,
                ResourceMappers.serviceTitleRes(rideOption.type),
                onOptionChanged, composer2, 0
            )
            composer2.N()
        } else if (rideOption is RideOption.IntegerRideOption) {
            composer2.e(1635164032)
            // value ?: 0 is passed as range, which the dropdown receives as range.toString().
            buildIntegerRideOption(
                rideOption.title, rideOption.value ?: 0, ResourceMappers.serviceTitleRes(rideOption.type),
                onOptionChanged, composer2, 0
            )
            composer2.N()
        } else {
            composer2.e(1635825169)
            composer2.N()
        }
    }
    composer2.N()
    composer2.N()
    composer2.O()
    composer2.N()
    composer2.N()
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildRideOptions(rideOptions, onRideOptionChanged, composer3, F0_2.a(changed or 1))
        }
    }
}

/**
 * Text ride option: a row with no text whose content is a labeled text field. The field only
 * writes valueState; onValueChange is reached solely through the effect started at the end.
 */
private fun buildStringRideOption(title: String, value: String, labelText: Int, onValueChange: (String) -> Unit, composer: l_2, changed: Int) {
    var dirty = changed
    val composer2 = composer.o(1883729441)
    if (changed and 14 == 0) {
        dirty = (if (composer2.Q(title)) 4 else 2) or changed
    }
    if (changed and 112 == 0) {
        dirty = dirty or if (composer2.Q(value)) 32 else 16
    }
    if (changed and 896 == 0) {
        dirty = dirty or if (composer2.h(labelText)) 256 else 128
    }
    if (changed and 7168 == 0) {
        dirty = dirty or if (composer2.k(onValueChange)) 2048 else 1024
    }
    // 5851 covers bits 0, 1, 3, 4, 6, 7, 9, 10 and 12. 1170 is 2 + 16 + 128 + 1024, the value when
    // composer2.Q, h and k each returned false. The body is skipped only then, and only if
    // composer2.s() is true.
    if (dirty and 5851 != 1170 || !composer2.s()) {
        if (Q.o_2.G()) {
            Q.o_2.S(
                1883729441,
                dirty,
                -1,
                "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.StringRideOptionContent (OptionsContent.kt:276)"
            )
        }
        composer2.e(2114647524)
        var rememberedValue: Any? = composer2.f()
        val composerCompanion = l_2.a
        // valueState is created from value only when composer2.f() returns composerCompanion.a().
        // Afterwards the stored state is reused as is, so a different value argument is not
        // written into it.
        if (rememberedValue === composerCompanion.a()) {
            rememberedValue = g1_2.j(value, null, 2, null)
            composer2.I(rememberedValue)
        }
        val valueState = rememberedValue as l0_2<String>
        composer2.N()
        // The row text is null: title becomes the field's label through
        // ErrorMessage.CREATOR.fromText, and labelText goes in as the icon. dirty shr 3 and 112
        // moves labelText's slot from bits 7-9 into the icon slot (256 becomes 32). 3078 sets bits
        // 1, 2, 10 and 11, and i = 4 leaves the modifier at its default.
        buildSingleRideOption(
            null,
            labelText, null,
            Y.c_2.b(composer2, -950447637, true) { composer3: l_2, changed3: Int ->
                if (changed3 and 11 != 2 || !composer3.s()) {
                    if (Q.o_2.G()) {
                        Q.o_2.S(
                            -950447637,
                            changed3,
                            -1,
                            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.StringRideOptionContent.<anonymous> (OptionsContent.kt:282)"
                        )
                    }
                    val fieldModifier = q_2.h(Modifier.a_6, 0.0f, 1, null)
                    val text = valueState.value
                    val label = ErrorMessage.CREATOR.fromText(title)
                    composer3.e(-659311085)
                    var rememberedSetter = composer3.f()
                    // The setter writes straight into valueState, so each keystroke changes
                    // valueState.value, which the lambda given to g1_2.q in the effect reads.
                    if (rememberedSetter === l_2.a.a()) {
                        rememberedSetter = { newValue: String ->
                            valueState.value = newValue
                        }
                        composer3.I(rememberedSetter)
                    }
                    val onTextChange = rememberedSetter as (String) -> Unit
                    composer3.N()
                    labeledOutlinedTextField(
                        text, label, onTextChange, fieldModifier,
                        null, null, 0, 0, false, false, false, null, null,
                        null, null, composer3, 3520, 0, 32752
                    )
                    if (Q.o_2.G()) {
                        Q.o_2.R()
                    }
                } else {
                    composer3.C()
                }
            }, composer2, dirty shr 3 and 112 or 3078, 4
        )
        val effectKey = onValueChange
        composer2.e(2114660631)
        // The effect lambda is rebuilt only when onValueChange reads as differs (2048 in bits
        // 10-12), so the newest callback is captured. effectKey is onValueChange, so a new
        // callback restarts the effect.
        val effectInvalid = dirty and 7168 == 2048
        var rememberedEffect = composer2.f()
        if (effectInvalid || rememberedEffect === composerCompanion.a()) {
            // Reports the typed text once it has stayed unchanged for 200 ms.
            val effect: suspend mg.K_2.() -> Unit = {
                pg.i_2.p(g1_2.q { valueState.value }, 200L).a { newValue ->
                    onValueChange.invoke(newValue)
                }
            }
            rememberedEffect = effect
            composer2.I(rememberedEffect)
        }
        composer2.N()
        Q.K_2.c(effectKey, rememberedEffect as suspend mg.K_2.() -> Unit, composer2, 64)
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    } else {
        composer2.C()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildStringRideOption(title, value, labelText, onValueChange, composer3, F0_2.a(changed or 1))
        }
    }
}

/**
 * Boolean ride option: a row with title as text and labelText as icon, plus a Switch whose change
 * goes directly to onValueChange. Each toggle is reported at once, with no state held here.
 */
private fun buildBooleanRideOption(title: String, isSet: Boolean, labelText: Int, onValueChange: (Boolean) -> Unit, composer: l_2, changed: Int) {
    var dirty = changed
    val composer2 = composer.o(1120109647)
    if (changed and 14 == 0) {
        dirty = (if (composer2.Q(title)) 4 else 2) or changed
    }
    if (changed and 112 == 0) {
        dirty = dirty or if (composer2.c(isSet)) 32 else 16
    }
    if (changed and 896 == 0) {
        dirty = dirty or if (composer2.h(labelText)) 256 else 128
    }
    if (changed and 7168 == 0) {
        dirty = dirty or if (composer2.k(onValueChange)) 2048 else 1024
    }
    // Same 5851/1170 test as buildStringRideOption, written with the skip branch first.
    if (dirty and 5851 == 1170 && composer2.s()) {
        composer2.C()
    } else {
        if (Q.o_2.G()) {
            Q.o_2.S(
                1120109647,
                dirty,
                -1,
                "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.BooleanRideOptionContent (OptionsContent.kt:247)"
            )
        }
        val i: Int = dirty
        // i and 14 keeps the title slot, and i shr 3 and 112 moves labelText's slot into the icon
        // slot (256 to 32). 3072 fills the content slot, and i = 4 defaults the modifier.
        buildSingleRideOption(title, labelText, null,
            Y.c_2.b(composer2, 485203353, true) { composer3: l_2, changed3: Int ->
                if (changed3 and 11 != 2 || !composer3.s()) {
                    if (Q.o_2.G()) {
                        Q.o_2.S(
                            485203353,
                            changed3,
                            -1,
                            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.BooleanRideOptionContent.<anonymous> (OptionsContent.kt:252)"
                        )
                    }
                    Switch(
                        isSet,
                        onValueChange, null, false, null, composer3, 0, 28
                    )
                    if (Q.o_2.G()) {
                        Q.o_2.R()
                    }
                } else {
                    composer3.C()
                }
            }, composer2, i and 14 or 3072 or (i shr 3 and 112), 4
        )
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildBooleanRideOption(
                title,
                isSet,
                labelText,
                onValueChange,
                composer3,
                F0_2.a(changed or 1)
            )
        }
    }
}

/**
 * Integer ride option: a row with title as text and labelText as icon, holding a DropdownMenu with
 * modifier q_2.u(Modifier.a_6, 96f). The choices are the fixed list 0 and 1, labelled "0" and "1"
 * by IntegerLabelMapper. A pick goes to onValueChange directly.
 */
private fun buildIntegerRideOption(title: String, range: Int, labelText: Int, onValueChange: (Int) -> Unit, composer: l_2, changed: Int) {
    var dirty = changed
    val composer2 = composer.o(1030545298)
    if (changed and 14 == 0) {
        dirty = (if (composer2.Q(title)) 4 else 2) or changed
    }
    if (changed and 112 == 0) {
        dirty = dirty or if (composer2.h(range)) 32 else 16
    }
    if (changed and 896 == 0) {
        dirty = dirty or if (composer2.h(labelText)) 256 else 128
    }
    if (changed and 7168 == 0) {
        dirty = dirty or if (composer2.k(onValueChange)) 2048 else 1024
    }
    if (dirty and 5851 == 1170 && composer2.s()) {
        composer2.C()
    } else {
        if (Q.o_2.G()) {
            Q.o_2.S(
                1030545298,
                dirty,
                -1,
                "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.IntegerRideOptionContent (OptionsContent.kt:260)"
            )
        }
        val i: Int = dirty
        buildSingleRideOption(title, labelText, null,
            Y.c_2.b(composer2, 509160924, true) { composer3: l_2, changed3: Int ->
                if (changed3 and 11 != 2 || !composer3.s()) {
                    if (Q.o_2.G()) {
                        Q.o_2.S(
                            509160924,
                            changed3,
                            -1,
                            "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.IntegerRideOptionContent.<anonymous> (OptionsContent.kt:265)"
                        )
                    }
                    val dropdownModifier = q_2.u(Modifier.a_6, R0.h_2.h(96f))
                    DropdownMenu(
                        range.toString(), gg.a_2.f(listOf(0, 1)), IntegerLabelMapper,
                        onValueChange, dropdownModifier,
                        null, false, composer3, 24960, 96
                    )
                    if (Q.o_2.G()) {
                        Q.o_2.R()
                    }
                } else {
                    composer3.C()
                }
            }, composer2, i and 14 or 3072 or (i shr 3 and 112), 4
        )
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildIntegerRideOption(
                title,
                range,
                labelText,
                onValueChange,
                composer3,
                F0_2.a(changed or 1)
            )
        }
    }
}

/**
 * Shared row: the icon from B0.e_2.d tinted with AppTheme's iconTint, a y.K_2.a element with q_2.u
 * and 32f, labelText through l1_2.b when it is not null, then content. Bits 1, 2, 4 and 8 of i
 * write 6, 48, 384 or 3072 into the slots of labelText, icon, modifier and content instead of
 * asking composer2; only bit 4 also swaps in Modifier.a_6.
 */
private fun buildSingleRideOption(labelText: String?, icon: Int, modifier: Modifier?, content: (l_2, Int) -> Any?, composer: l_2, changed: Int, i: Int) {
    var dirty = changed
    val composer2 = composer.o(-390801959)
    if (i and 1 != 0) {
        dirty = changed or 6
    } else if (changed and 14 == 0) {
        dirty = (if (composer2.Q(labelText)) 4 else 2) or changed
    }
    if (i and 2 != 0) {
        dirty = dirty or 48
    } else if (changed and 112 == 0) {
        dirty = dirty or if (composer2.h(icon)) 32 else 16
    }
    val defaultModifier = i and 4
    var modifier2 = modifier
    if (defaultModifier != 0) {
        dirty = dirty or 384
    } else if (changed and 896 == 0) {
        dirty = dirty or if (composer2.Q(modifier)) 256 else 128
    }
    if (i and 8 != 0) {
        dirty = dirty or 3072
    } else if (changed and 7168 == 0) {
        dirty = dirty or if (composer2.k(content)) 2048 else 1024
    }
    if (dirty and 5851 != 1170 || !composer2.s()) {
        if (defaultModifier != 0) {
            modifier2 = Modifier.a_6
        }
        if (Q.o_2.G()) {
            Q.o_2.S(
                -390801959,
                dirty,
                -1,
                "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.SingleRideOptionContent (OptionsContent.kt:322)"
            )
        }
        val element3 = n_2.k(modifier2, R0.h_2.h(16f), 0.0f, 2, null)
        val alignCenterVertically = d0.b_2.a.h()
        val horizontalArrangement = y.b_2.a.b()
        composer2.e(693286680)
        val rowMeasurePolicy = y.G_2.a(horizontalArrangement, alignCenterVertically, composer2, 54)
        composer2.e(-1323940314)
        val hashKey = Q.i_2.a(composer2, 0)
        val localMap = composer2.F()
        val nodeCompanion = y0.g_2.v
        val constructorFn = nodeCompanion.a()
        val materializeModifier = w0.v_2.b(element3)
        if (composer2.u() !is Q.e_2) {
            Q.i_2.c()
        }
        composer2.r()
        if (composer2.l()) {
            composer2.x(constructorFn)
        } else {
            composer2.H()
        }
        val updater = v1_2.a(composer2)
        v1_2.c(updater, rowMeasurePolicy, nodeCompanion.c())
        v1_2.c(updater, localMap, nodeCompanion.e())
        val setCompositeKeyHash = nodeCompanion.b()
        if (updater.l() || updater.f() != hashKey) {
            updater.I(hashKey)
            updater.B(hashKey, setCompositeKeyHash)
        }
        materializeModifier(R0_2.a(R0_2.b(composer2)), composer2, 0)
        composer2.e(2058660585)
        val rowScope = y.I_2.a
        // dirty shr 3 and 14 moves the icon slot from bits 4-6 to bits 1-3 for B0.e_2.d, whose
        // first argument is icon, so 32 becomes 4.
        h0_2.a(B0.e_2.d(icon, composer2, dirty shr 3 and 14), null,
            null, AppTheme.colors(composer2, 0).iconTint, composer2, 56, 4)
        val companion = Modifier.a_6
        y.K_2.a(q_2.u(companion, R0.h_2.h(32f)), composer2, 6)
        composer2.e(-1203078880)
        // The e(-1203078880)/N pair runs whether or not labelText is null; a null labelText, as in
        // the string option, only leaves l1_2.b out.
        if (labelText != null) {
            l1_2.b(labelText, n_2.m(y.H_2.c(rowScope, companion, 1.0f, false, 2, null), 0.0f, 0.0f, R0.h_2.h(8f), 0.0f, 11, null), 0L, 0L,
                null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, p0_2.a.c(composer2, p0_2.b).b(), composer2, dirty and 14, 0, 65532
            )
        }
        composer2.N()
        // content gets its slot moved from bits 10-12 to bits 1-3: 3072 shr 9 is 6 and 2048 shr 9
        // is 4.
        content.invoke(composer2, dirty shr 9 and 14)
        composer2.N()
        composer2.O()
        composer2.N()
        composer2.N()
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    } else {
        composer2.C()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildSingleRideOption(
                labelText,
                icon,
                modifier2,
                content,
                composer3,
                F0_2.a(changed or 1),
                i
            )
        }
    }
}

/**
 * Clickable variant of the shared row: modifier2 goes through q_2.i with 56f and then foundation
 * e_2.e, which receives changed2 and a stored onRowClick. It then draws buildSingleRideOption with
 * the empty singleOptionContent. Bit 8 of i makes onClick default to null.
 */
private fun buildSingleOption(title: String, icon: Int, modifier: Modifier?, onClick: (() -> Unit)?, composer: l_2, changed: Int, i: Int) {
    var dirty = changed
    val composer2 = composer.o(1449180484)
    if (i and 1 != 0) {
        dirty = changed or 6
    } else if (changed and 14 == 0) {
        dirty = (if (composer2.Q(title)) 4 else 2) or changed
    }
    if (i and 2 != 0) {
        dirty = dirty or 48
    } else if (changed and 112 == 0) {
        dirty = dirty or if (composer2.h(icon)) 32 else 16
    }
    val defaultModifier = i and 4
    var modifier2 = modifier
    if (defaultModifier != 0) {
        dirty = dirty or 384
    } else if (changed and 896 == 0) {
        dirty = dirty or if (composer2.Q(modifier)) 256 else 128
    }
    val defaultOnClick = i and 8
    var onClick2 = onClick
    if (defaultOnClick != 0) {
        dirty = dirty or 3072
    } else if (changed and 7168 == 0) {
        dirty = dirty or if (composer2.k(onClick)) 2048 else 1024
    }
    if (dirty and 5851 != 1170 || !composer2.s()) {
        if (defaultModifier != 0) {
            modifier2 = Modifier.a_6
        }
        if (defaultOnClick != 0) {
            onClick2 = null
        }
        if (Q.o_2.G()) {
            Q.o_2.S(
                1449180484,
                dirty,
                -1,
                "com.dormeria.feature.ride.creation.fragment.bottomsheetcontent.SingleOption (OptionsContent.kt:299)"
            )
        }
        val element2 = q_2.i(modifier2, R0.h_2.h(56f))
        // changed2 is false when onClick2 is null. onRowClick also checks currentOnClick for null,
        // so a null handler does nothing when invoked.
        val changed2: Boolean = onClick2 != null
        composer2.e(-1880683029)
        // The stored click lambda is rebuilt only when the onClick slot reads 2048. With bit 8 of
        // i set the slot is 3072, and 3072 and 7168 is 3072, so after the first pass the stored
        // lambda is kept.
        val changed3: Boolean = dirty and 7168 == 2048
        var rememberedValue: Any? = composer2.f()
        if (changed3 || rememberedValue === l_2.a.a()) {
            val currentOnClick = onClick2
            rememberedValue = {
                if (currentOnClick != null) {
                    currentOnClick.invoke()
                }
            }
            composer2.I(rememberedValue)
        }
        val onRowClick = rememberedValue as () -> Unit
        composer2.N()
        // dirty and 14 and dirty and 112 pass title and icon on in the same slots, and 3072 fixes
        // the content slot. i = 0 means the built modifier is compared through composer2.Q.
        buildSingleRideOption(title, icon, androidx.compose.foundation.e_2.e(element2, changed2, null, null, onRowClick, 6, null), singleOptionContent, composer2, dirty and 14 or 3072 or (dirty and 112), 0)
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    } else {
        composer2.C()
    }
    val endRestartGroup: P0_2? = composer2.w()
    if (endRestartGroup != null) {
        endRestartGroup.a { composer3: l_2, _: Int ->
            buildSingleOption(
                title,
                icon,
                modifier2,
                onClick2,
                composer3,
                F0_2.a(changed or 1),
                i
            )
        }
    }
}

// The option rows under the names the previews in OptionsContentComposables call them by, with
// their handlers as the Java function interfaces the previews implement.
internal fun showRideOptions(rideOptions: ImmutableList<RideOption>, onRideOptionChanged: kotlin.jvm.functions.Function2<RideOption, Any, Unit>, composer: l_2, changed: Int) =
    buildRideOptions(rideOptions, { option, value -> onRideOptionChanged.invoke(option, value) }, composer, changed)

/**
 * Each wrapper passes changed through unchanged, so callers must use the callee's layout: title in
 * bits 1-3, the value in 4-6, labelText in 7-9 and onValueChange in 10-12.
 */
internal fun showBooleanRideOption(title: String, isSet: Boolean, labelText: Int, onValueChange: kotlin.jvm.functions.Function1<Boolean, Unit>, composer: l_2, changed: Int) =
    buildBooleanRideOption(title, isSet, labelText, { onValueChange.invoke(it) }, composer, changed)

/**
 * Same wrapping as showBooleanRideOption; each pick from the 0 and 1 list reaches onValueChange at
 * once.
 */
internal fun showIntegerRideOption(title: String, range: Int, labelText: Int, onValueChange: kotlin.jvm.functions.Function1<Int, Unit>, composer: l_2, changed: Int) =
    buildIntegerRideOption(title, range, labelText, { onValueChange.invoke(it) }, composer, changed)

/**
 * onValueChange is called only from the 200L effect in buildStringRideOption, never directly from
 * the text field.
 */
internal fun showStringRideOption(title: String, value: String, labelText: Int, onValueChange: kotlin.jvm.functions.Function1<String, Unit>, composer: l_2, changed: Int) =
    buildStringRideOption(title, value, labelText, { onValueChange.invoke(it) }, composer, changed)
