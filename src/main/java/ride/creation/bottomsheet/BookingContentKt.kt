/*
 * Renders the booking bottom sheet as nested Compose layouts. BookingContent stacks a header, an
 * optional warning list and a lower section inside a padded, surface-coloured column. Header picks
 * RideHeader or RideSeriesHeader by the HeaderModel subtype, and Bottom picks one of three lower
 * sections from the tri-state canBook and from infoUrl. Data flows one way, from the model objects
 * down into text, icons and buttons; the only callbacks are the click lambdas carried by the
 * models or built in Bottom. Each function, when w() returns a receiver, hands it a lambda that
 * calls the same function again with the same arguments.
 */
package ride.creation.bottomsheet

import androidx.compose.ui.Modifier
import j0.*
import Q.*
import d0.a_6
import app.booking.actions.RepositoryClear
import app.di4.StringResIds
import app.payment.selection.BookingContentModel
import app.payment.selection.BottomModel
import app.payment.selection.HeaderModel
import app.webview.CountdownButton
import app.webview.RoundedFilledButton
import drawables.DefaultMode
import resources.StringResources
import text.resolveText
import theme.appColors
import warnings.Warning
import warnings.WarningList

import I.h0_2
import I.l1_2
import I.p0_2

import Q.F0_2
import Q.R0_2
import Q.v1_2
import Q.l_2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.foundation.layout.n_2
import androidx.compose.foundation.layout.q_2
import androidx.core.content.ContextCompat

import j0.q0_2
import j0.s0_2

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Shows the bookable state: a header column (title, optional info icon, subtitle) above a
 * CountdownButton whose delay, duration and timeout come from timing. changed packs one 3-bit slot
 * per parameter, starting at bit 1: title 0xe, showInfo 0x70, subtitle 0x380, timing 0x1c00,
 * onHeaderClick 0xe000 and onButtonClick 0x70000.
 */
private fun BookRideBottom(
    title: String,
    showInfo: Boolean,
    subtitle: String,
    timing: RepositoryClear,
    onHeaderClick: () -> Unit,
    onButtonClick: () -> Unit,
    parentComposer: l_2,
    changed: Int
) {
    var dirty = changed
    val composer = parentComposer.o(-911273478)
    // A slot the caller left at zero is filled here with 4 or 2, depending on the composer's
    // answer for that argument. A slot the caller already filled is kept as given.
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.Q(title)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.c(showInfo)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.Q(subtitle)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.Q(timing)) 2048 else 1024)
    }
    if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composer.k(onHeaderClick)) 16384 else 8192)
    }
    if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (composer.k(onButtonClick)) 131072 else 65536)
    }
    // The body is skipped only when the masked bits equal 74898 and s() is true. 74898 is
    // 2+16+128+1024+8192+65536, so every slot must hold its 2 value and bit 0 must be clear. A
    // timing slot of 4 (2048) masks to 0 instead of 1024, so the body runs.
    if ((dirty and 0x5b6db) == 74898 && composer.s()) {
        composer.C()
    } else {
        if (Q.o_2.G()) {
            Q.o_2.S(-911273478, dirty, -1,
                "com.example.feature.ride.creation.fragment.bottomsheetcontent.BookRideBottom (BookingContent.kt:172)")
        }
        // The outer column fills the width and centers its children horizontally. The header
        // column and the row below repeat the same setup with their own modifiers.
        val modifier = Modifier.a_6
        val fillWidth = q_2.h(modifier, 0f, 1, null)
        val alignment = d0.b_2.a
        val centerHorizontally = alignment.f()
        composer.e(-483455358)
        val arrangement = y.b_2.a
        val measurePolicy = y.g_2.a(arrangement.f(), centerHorizontally, composer, 48)
        composer.e(-1323940314)
        val compositeKeyHash = Q.i_2.a(composer, 0)
        val localMap = composer.F()
        val node = y0.g_2.v
        val factory = node.a()
        val skippableUpdate = w0.v_2.b(fillWidth)
        if (composer.u() !is Q.e_2) {
            Q.i_2.c()
        }
        composer.r()
        if (composer.l()) {
            composer.x(factory)
        } else {
            composer.H()
        }
        val updater = v1_2.a(composer)
        v1_2.c(updater, measurePolicy, node.c())
        v1_2.c(updater, localMap, node.e())
        val setCompositeKeyHash = node.b()
        if (updater.l() || updater.f() != compositeKeyHash) {
            updater.I(compositeKeyHash)
            updater.B(compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate(R0_2.a(R0_2.b(composer)), composer, 0)
        composer.e(2058660585)

        // The header is only clickable while the info icon is shown
        val headerModifier = androidx.compose.foundation.e_2.e(modifier, showInfo, null, null, onHeaderClick, 6, null)
        val headerAlignment = alignment.f()
        composer.e(-483455358)
        val headerPolicy = y.g_2.a(arrangement.f(), headerAlignment, composer, 48)
        composer.e(-1323940314)
        val headerKeyHash = Q.i_2.a(composer, 0)
        val headerLocalMap = composer.F()
        val headerFactory = node.a()
        val headerContent = w0.v_2.b(headerModifier)
        if (composer.u() !is Q.e_2) {
            Q.i_2.c()
        }
        composer.r()
        if (composer.l()) {
            composer.x(headerFactory)
        } else {
            composer.H()
        }
        val headerUpdater = v1_2.a(composer)
        v1_2.c(headerUpdater, headerPolicy, node.c())
        v1_2.c(headerUpdater, headerLocalMap, node.e())
        val headerSetKeyHash = node.b()
        if (headerUpdater.l() || headerUpdater.f() != headerKeyHash) {
            headerUpdater.I(headerKeyHash)
            headerUpdater.B(headerKeyHash, headerSetKeyHash)
        }
        headerContent(R0_2.a(R0_2.b(composer)), composer, 0)
        composer.e(2058660585)

        // Inside the header column, a row holds the title. When showInfo is true, it also holds a
        // 4-unit spacer and the info icon, both tinted textPrimary.
        val centerVertically = alignment.h()
        composer.e(693286680)
        val rowPolicy = y.G_2.a(arrangement.e(), centerVertically, composer, 48)
        composer.e(-1323940314)
        val rowKeyHash = Q.i_2.a(composer, 0)
        val rowLocalMap = composer.F()
        val rowFactory = node.a()
        val rowContent = w0.v_2.b(modifier)
        if (composer.u() !is Q.e_2) {
            Q.i_2.c()
        }
        composer.r()
        if (composer.l()) {
            composer.x(rowFactory)
        } else {
            composer.H()
        }
        val rowUpdater = v1_2.a(composer)
        v1_2.c(rowUpdater, rowPolicy, node.c())
        v1_2.c(rowUpdater, rowLocalMap, node.e())
        val rowSetKeyHash = node.b()
        if (rowUpdater.l() || rowUpdater.f() != rowKeyHash) {
            rowUpdater.I(rowKeyHash)
            rowUpdater.B(rowKeyHash, rowSetKeyHash)
        }
        rowContent(R0_2.a(R0_2.b(composer)), composer, 0)
        composer.e(2058660585)

        val theme = p0_2.a
        val themeFlags = p0_2.b
        val titleStyle = theme.c(composer, themeFlags).n()
        // title is the first parameter, so its slot is passed on unshifted as dirty and 0xe.
        l1_2.b(title, null, appColors(composer, 0).textPrimary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            titleStyle, composer, dirty and 0xe, 0, 65530)
        // This e/N pair is reached whether or not the icon is drawn, so both paths make the same
        // number of composer calls.
        composer.e(2110790419)
        if (showInfo) {
            y.K_2.a(q_2.u(modifier, R0.h_2.h(4f)), composer, 6)
            h0_2.a(B0.e_2.d(DefaultMode.infoIcon, composer, 0), null, null, appColors(composer, 0).textPrimary, composer, 56, 4)
        }
        // Across this function there are twelve e(...) calls matched by twelve N() calls, and
        // three r() calls matched by three O() calls. Adding or removing a layout level means
        // keeping these counts equal on every path.
        composer.N()
        composer.N()
        composer.O()
        composer.N()
        composer.N()

        // subtitle is the third parameter, so shr 6 moves its slot from bits 7-9 down to bits 1-3,
        // where the title's slot sits in the call above.
        val subtitleStyle = theme.c(composer, themeFlags).c()
        l1_2.b(subtitle, null, appColors(composer, 0).textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            subtitleStyle, composer, (dirty shr 6) and 0xe, 0, 65530)
        composer.N()
        composer.O()
        composer.N()
        composer.N()

        // A 16-unit spacer separates the header column from the button.
        y.K_2.a(q_2.i(modifier, R0.h_2.h(16f)), composer, 6)
        val accent = appColors(composer, 0).accent
        composer.e(1996185973)
        // The faded accent is computed only when f() returns l_2.a.a(); it is built from three
        // values of accent and 0.6f, stored with I, and reused afterwards. A later change of
        // accent therefore does not reach the button color.
        var buttonColor = composer.f()
        if (buttonColor == l_2.a.a()) {
            buttonColor = q0_2.j(s0_2.e(q0_2.y(accent), q0_2.x(accent), q0_2.v(accent), 0.6f, null, 16, null))
            composer.I(buttonColor)
        }
        val fadedAccent = (buttonColor as q0_2).B()
        composer.N()

        composer.e(1996195277)
        // 2048 is the 4 value of timing's slot (4 shl 9). The durations are rebuilt when timing
        // was reported as changed or when nothing is stored yet; otherwise the stored Triple is
        // reused.
        val timingChanged = (dirty and 0x1c00) == 2048
        var durations = composer.f()
        if (timingChanged || durations == l_2.a.a()) {
            durations = when (timing) {
                // Without a time limit every duration is set to 100 days
                RepositoryClear.Unlimited -> {
                    val unit = DurationUnit.DAYS
                    Triple(100.toDuration(unit), 100.toDuration(unit), 100.toDuration(unit))
                }
                is RepositoryClear.Timed -> {
                    // For example, delaySeconds 3, durationSeconds 10 and timeoutSeconds 60 give
                    // 3s, 10s and 60s, stored in that order.
                    val unit = DurationUnit.SECONDS
                    Triple(
                        timing.delaySeconds.toDuration(unit),
                        timing.durationSeconds.toDuration(unit),
                        timing.timeoutSeconds.toDuration(unit)
                    )
                }
            }
            composer.I(durations)
        }
        val triple = durations as Triple<*, *, *>
        composer.N()
        // The Triple order is delay, duration, timeout. CountdownButton takes duration as its
        // third argument and delay and timeout as its sixth and seventh, so keep these names tied
        // to those positions.
        val delay = triple.first as Duration
        val duration = triple.second as Duration
        val timeout = triple.third as Duration
        CountdownButton(B0.h_2.a(StringResIds.bookRide, composer, 0), fadedAccent, duration, null, onButtonClick, delay, timeout,
            composer, ((dirty shr 3) and 0xe000) or 0x30, 8)
        composer.N()
        composer.O()
        composer.N()
        composer.N()
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    }
    // When w() returns a receiver, the lambda given to a calls BookRideBottom again with the
    // captured arguments and with bit 0 of changed set.
    composer.w()?.a { nextComposer: l_2, _: Int ->
        BookRideBottom(title, showInfo, subtitle, timing, onHeaderClick, onButtonClick, nextComposer, F0_2.a(changed or 1))
    }
}

/**
 * Builds the whole sheet as a fill-width column on the surface color: header, a 16-unit spacer,
 * warnings, another 16-unit spacer, then the lower section. The column gets 16-unit padding in
 * three of its padding arguments and 0 in the second. There is no skip check, so the body runs on
 * every call.
 */
fun BookingContent(model: BookingContentModel, parentComposer: l_2, changed: Int) {
    val composer = parentComposer.o(989157742)
    if (Q.o_2.G()) {
        Q.o_2.S(989157742, changed, -1,
            "com.example.feature.ride.creation.fragment.bottomsheetcontent.BookingContent (BookingContent.kt:54)")
    }
    val modifier = Modifier.a_6
    val background = androidx.compose.foundation.c_2.b(q_2.h(modifier, 0f, 1, null),
        appColors(composer, 0).surface, null, 2, null)
    val padding = 16f
    val padded = n_2.m(background, R0.h_2.h(padding), 0f, R0.h_2.h(padding), R0.h_2.h(padding), 2, null)
    composer.e(-483455358)
    val measurePolicy = y.g_2.a(y.b_2.a.f(), d0.b_2.a.j(), composer, 0)
    composer.e(-1323940314)
    val compositeKeyHash = Q.i_2.a(composer, 0)
    val localMap = composer.F()
    val node = y0.g_2.v
    val factory = node.a()
    val skippableUpdate = w0.v_2.b(padded)
    if (composer.u() !is Q.e_2) {
        Q.i_2.c()
    }
    composer.r()
    if (composer.l()) {
        composer.x(factory)
    } else {
        composer.H()
    }
    val updater = v1_2.a(composer)
    v1_2.c(updater, measurePolicy, node.c())
    v1_2.c(updater, localMap, node.e())
    val setCompositeKeyHash = node.b()
    if (updater.l() || updater.f() != compositeKeyHash) {
        updater.I(compositeKeyHash)
        updater.B(compositeKeyHash, setCompositeKeyHash)
    }
    skippableUpdate(R0_2.a(R0_2.b(composer)), composer, 0)
    composer.e(2058660585)
    Header(model.header, composer, 0)
    y.K_2.a(q_2.i(modifier, R0.h_2.h(padding)), composer, 6)
    composer.e(949468092)
    // Only a non-empty list is shown, but both spacers around it stay. With no warnings, the
    // header and the lower section therefore sit 16 + 16 = 32 units apart.
    if (model.warnings.isNotEmpty()) {
        WarningList(gg.a_2.f(model.warnings), null, composer, Warning.stable, 2)
    }
    composer.N()
    y.K_2.a(q_2.i(modifier, R0.h_2.h(padding)), composer, 6)
    // Bottom decides for itself whether anything is drawn. When canBook is null, only the spacers
    // above remain.
    Bottom(model.bottom, composer, 8)
    composer.N()
    composer.O()
    composer.N()
    composer.N()
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    composer.w()?.a { nextComposer: l_2, _: Int ->
        BookingContent(model, nextComposer, F0_2.a(changed or 1))
    }
}

/**
 * Chooses the lower section from the tri-state canBook. Null draws nothing and true shows
 * BookRideBottom. False shows PublicTransportBottom when infoUrl is set and
 * UsePublicTransportAppBottom otherwise. There is no skip check, so each call makes the choice
 * again.
 */
private fun Bottom(model: BottomModel, parentComposer: l_2, changed: Int) {
    val composer = parentComposer.o(-855541175)
    if (Q.o_2.G()) {
        Q.o_2.S(-855541175, changed, -1,
            "com.example.feature.ride.creation.fragment.bottomsheetcontent.Bottom (BookingContent.kt:127)")
    }
    // The early return still makes the guarded R() call and registers the restart lambda, as the
    // normal path does at the end. This keeps the S()/R() calls and the restart the same on every
    // path.
    if (model.canBook == null) {
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
        composer.w()?.a { nextComposer: l_2, _: Int ->
            Bottom(model, nextComposer, F0_2.a(changed or 1))
        }
        return
    }
    // Each branch passes its own key to e(...) and ends with N(), so the three outcomes never
    // share a key.
    if (model.canBook == true) {
        composer.e(14273361)
        // Title and subtitle are resolved to strings here; showInfo, repositoryClear and both
        // click lambdas pass through unchanged. changed is 0, so BookRideBottom fills every
        // parameter slot itself.
        BookRideBottom(resolveText(model.title, composer, 8), model.showInfo, resolveText(model.subtitle, composer, 8),
            model.repositoryClear, model.onInfoClick, model.onBookClick, composer, 0)
        composer.N()
    } else if (model.infoUrl != null) {
        composer.e(442925987)
        // The Context is read during composition and captured by the click lambda below, which
        // runs only later, on click.
        val context = composer.t(androidx.compose.ui.platform.Y_2.g()) as Context
        PublicTransportBottom({
            // A VIEW intent on the parsed infoUrl lets whichever app handles that URL open it. If
            // no app does, the ActivityNotFoundException becomes a short toast with the
            // activityNotFound text. Other exceptions from startActivity are not caught here.
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse(model.infoUrl)
            try {
                ContextCompat.startActivity(context, intent, null)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, context.getString(StringResources.activityNotFound), Toast.LENGTH_SHORT).show()
            }
        }, composer, 0)
        composer.N()
    } else {
        composer.e(14312193)
        UsePublicTransportAppBottom(composer, 0)
        composer.N()
    }
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    composer.w()?.a { nextComposer: l_2, _: Int ->
        Bottom(model, nextComposer, F0_2.a(changed or 1))
    }
}

/**
 * Dispatches on the HeaderModel subtype. Ride and RideSeries get their layouts; Empty and any
 * other subtype draw nothing but still pass through an e/N pair with their own key. The body is
 * skipped when dirty masked with 0xb equals 2 and s() is true, meaning the model slot holds 2 and
 * bit 0 is clear. A model slot of 4 masks to 0 and forces the body to run.
 */
private fun Header(model: HeaderModel, parentComposer: l_2, changed: Int) {
    val composer = parentComposer.o(1811842957)
    val dirty = if ((changed and 0xe) == 0) {
        (if (composer.Q(model)) 4 else 2) or changed
    } else {
        changed
    }
    if ((dirty and 0xb) == 2 && composer.s()) {
        composer.C()
    } else {
        if (Q.o_2.G()) {
            Q.o_2.S(1811842957, dirty, -1,
                "com.example.feature.ride.creation.fragment.bottomsheetcontent.Header (BookingContent.kt:70)")
        }
        when (model) {
            is HeaderModel.Empty -> {
                composer.e(2082758906)
                composer.N()
            }
            is HeaderModel.Ride -> {
                composer.e(1037018433)
                RideHeader(model, composer, 8)
                composer.N()
            }
            is HeaderModel.RideSeries -> {
                composer.e(1037020743)
                RideSeriesHeader(model, composer, 8)
                composer.N()
            }
            else -> {
                composer.e(2082909628)
                composer.N()
            }
        }
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    }
    composer.w()?.a { nextComposer: l_2, _: Int ->
        Header(model, nextComposer, F0_2.a(changed or 1))
    }
}

/**
 * Shows a centered, secondary-colored label and, 16 units below it, a RoundedFilledButton that
 * calls onClick. Skipping follows the same 0xb == 2 test on onClick's slot as Header.
 */
private fun PublicTransportBottom(onClick: () -> Unit, parentComposer: l_2, changed: Int) {
    var dirty = changed
    val composer = parentComposer.o(769752240)
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.k(onClick)) 4 else 2) or changed
    }
    if ((dirty and 0xb) == 2 && composer.s()) {
        composer.C()
    } else {
        if (Q.o_2.G()) {
            Q.o_2.S(769752240, dirty, -1,
                "com.example.feature.ride.creation.fragment.bottomsheetcontent.PublicTransportBottom (BookingContent.kt:239)")
        }
        val modifier = Modifier.a_6
        val fillWidth = q_2.h(modifier, 0f, 1, null)
        val alignment = d0.b_2.a
        val centerHorizontally = alignment.f()
        composer.e(-483455358)
        val measurePolicy = y.g_2.a(y.b_2.a.f(), centerHorizontally, composer, 48)
        composer.e(-1323940314)
        val compositeKeyHash = Q.i_2.a(composer, 0)
        val localMap = composer.F()
        val node = y0.g_2.v
        val factory = node.a()
        val skippableUpdate = w0.v_2.b(fillWidth)
        if (composer.u() !is Q.e_2) {
            Q.i_2.c()
        }
        composer.r()
        if (composer.l()) {
            composer.x(factory)
        } else {
            composer.H()
        }
        val updater = v1_2.a(composer)
        v1_2.c(updater, measurePolicy, node.c())
        v1_2.c(updater, localMap, node.e())
        val setCompositeKeyHash = node.b()
        if (updater.l() || updater.f() != compositeKeyHash) {
            updater.I(compositeKeyHash)
            updater.B(compositeKeyHash, setCompositeKeyHash)
        }
        skippableUpdate(R0_2.a(R0_2.b(composer)), composer, 0)
        composer.e(2058660585)
        val labelModifier = y.i_2.a.b(modifier, alignment.f())
        val label = B0.h_2.a(StringResIds.publicTransportLabel, composer, 0)
        val labelStyle = p0_2.a.c(composer, p0_2.b).c()
        l1_2.b(label, labelModifier, appColors(composer, 0).textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            labelStyle, composer, 0, 0, 65528)
        y.K_2.a(q_2.i(modifier, R0.h_2.h(16f)), composer, 6)
        // shl 9 moves onClick's slot from bits 1-3 to bits 10-12. That is the slot position of a
        // fourth argument under the same scheme (3 × 3 + 1 = bit 10), and onClick is the button's
        // fourth argument. A slot of 4 becomes 2048.
        RoundedFilledButton(B0.h_2.a(StringResources.openPublicTransportApp, composer, 0), null, false, onClick, composer,
            (dirty shl 9) and 0x1c00, 6)
        composer.N()
        composer.O()
        composer.N()
        composer.N()
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    }
    composer.w()?.a { nextComposer: l_2, _: Int ->
        PublicTransportBottom(onClick, nextComposer, F0_2.a(changed or 1))
    }
}

/**
 * Lays out a column holding a row of title and subtitle, separated by a 12-unit spacer, then a
 * 2-unit spacer and the caption. The title and subtitle use the same style from theme.c(...).k().
 * Only the subtitle passes textSecondary for color; title and caption pass 0L there. There is no
 * skip check.
 */
private fun RideHeader(model: HeaderModel.Ride, parentComposer: l_2, changed: Int) {
    val composer = parentComposer.o(735122768)
    if (Q.o_2.G()) {
        Q.o_2.S(735122768, changed, -1,
            "com.example.feature.ride.creation.fragment.bottomsheetcontent.RideHeader (BookingContent.kt:79)")
    }
    composer.e(-483455358)
    val modifier = Modifier.a_6
    val arrangement = y.b_2.a
    val top = arrangement.f()
    val alignment = d0.b_2.a
    val measurePolicy = y.g_2.a(top, alignment.j(), composer, 0)
    composer.e(-1323940314)
    val compositeKeyHash = Q.i_2.a(composer, 0)
    val localMap = composer.F()
    val node = y0.g_2.v
    val factory = node.a()
    val skippableUpdate = w0.v_2.b(modifier)
    if (composer.u() !is Q.e_2) {
        Q.i_2.c()
    }
    composer.r()
    if (composer.l()) {
        composer.x(factory)
    } else {
        composer.H()
    }
    val updater = v1_2.a(composer)
    v1_2.c(updater, measurePolicy, node.c())
    v1_2.c(updater, localMap, node.e())
    val setCompositeKeyHash = node.b()
    if (updater.l() || updater.f() != compositeKeyHash) {
        updater.I(compositeKeyHash)
        updater.B(compositeKeyHash, setCompositeKeyHash)
    }
    skippableUpdate(R0_2.a(R0_2.b(composer)), composer, 0)
    composer.e(2058660585)

    composer.e(693286680)
    val rowPolicy = y.G_2.a(arrangement.e(), alignment.k(), composer, 0)
    composer.e(-1323940314)
    val rowKeyHash = Q.i_2.a(composer, 0)
    val rowLocalMap = composer.F()
    val rowFactory = node.a()
    val rowContent = w0.v_2.b(modifier)
    if (composer.u() !is Q.e_2) {
        Q.i_2.c()
    }
    composer.r()
    if (composer.l()) {
        composer.x(rowFactory)
    } else {
        composer.H()
    }
    val rowUpdater = v1_2.a(composer)
    v1_2.c(rowUpdater, rowPolicy, node.c())
    v1_2.c(rowUpdater, rowLocalMap, node.e())
    val rowSetKeyHash = node.b()
    if (rowUpdater.l() || rowUpdater.f() != rowKeyHash) {
        rowUpdater.I(rowKeyHash)
        rowUpdater.B(rowKeyHash, rowSetKeyHash)
    }
    rowContent(R0_2.a(R0_2.b(composer)), composer, 0)
    composer.e(2058660585)

    val title = resolveText(model.title, composer, 8)
    val theme = p0_2.a
    val themeFlags = p0_2.b
    l1_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(composer, themeFlags).k(),
        composer, 0, 0, 65534)
    y.K_2.a(q_2.u(modifier, R0.h_2.h(12f)), composer, 6)
    val subtitle = resolveText(model.subtitle, composer, 8)
    val subtitleStyle = theme.c(composer, themeFlags).k()
    l1_2.b(subtitle, null, appColors(composer, 0).textSecondary, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        subtitleStyle, composer, 0, 0, 65530)
    composer.N()
    composer.O()
    composer.N()
    composer.N()

    y.K_2.a(q_2.i(modifier, R0.h_2.h(2f)), composer, 6)
    val caption = resolveText(model.caption, composer, 8)
    val captionStyle = theme.c(composer, themeFlags).c()
    l1_2.b(caption, null, 0L, 0L, null, null, null, 0L, null, null, R0.w_2.h(4), 0, false, 0, 0, null, captionStyle, composer, 0, 6,
        64510)
    composer.N()
    composer.O()
    composer.N()
    composer.N()
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    composer.w()?.a { nextComposer: l_2, _: Int ->
        RideHeader(model, nextComposer, F0_2.a(changed or 1))
    }
}

/**
 * Stacks title, a 2-unit spacer, subtitle, an 8-unit spacer and a line built from seriesPrefix, a
 * space and seriesName. Unlike RideHeader, title and subtitle sit directly in one column with no
 * row.
 */
private fun RideSeriesHeader(model: HeaderModel.RideSeries, parentComposer: l_2, changed: Int) {
    val composer = parentComposer.o(-1717020240)
    if (Q.o_2.G()) {
        Q.o_2.S(-1717020240, changed, -1,
            "com.example.feature.ride.creation.fragment.bottomsheetcontent.RideSeriesHeader (BookingContent.kt:103)")
    }
    composer.e(-483455358)
    val modifier = Modifier.a_6
    val measurePolicy = y.g_2.a(y.b_2.a.f(), d0.b_2.a.j(), composer, 0)
    composer.e(-1323940314)
    val compositeKeyHash = Q.i_2.a(composer, 0)
    val localMap = composer.F()
    val node = y0.g_2.v
    val factory = node.a()
    val skippableUpdate = w0.v_2.b(modifier)
    if (composer.u() !is Q.e_2) {
        Q.i_2.c()
    }
    composer.r()
    if (composer.l()) {
        composer.x(factory)
    } else {
        composer.H()
    }
    val updater = v1_2.a(composer)
    v1_2.c(updater, measurePolicy, node.c())
    v1_2.c(updater, localMap, node.e())
    val setCompositeKeyHash = node.b()
    if (updater.l() || updater.f() != compositeKeyHash) {
        updater.I(compositeKeyHash)
        updater.B(compositeKeyHash, setCompositeKeyHash)
    }
    skippableUpdate(R0_2.a(R0_2.b(composer)), composer, 0)
    composer.e(2058660585)

    val title = resolveText(model.title, composer, 8)
    val theme = p0_2.a
    val themeFlags = p0_2.b
    l1_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, theme.c(composer, themeFlags).k(),
        composer, 0, 0, 65534)
    y.K_2.a(q_2.i(modifier, R0.h_2.h(2f)), composer, 6)
    val subtitle = resolveText(model.subtitle, composer, 8)
    val subtitleStyle = theme.c(composer, themeFlags).c()
    l1_2.b(subtitle, null, 0L, 0L, null, null, null, 0L, null, null, R0.w_2.h(4), 0, false, 0, 0, null, subtitleStyle, composer, 0, 6,
        64510)
    y.K_2.a(q_2.i(modifier, R0.h_2.h(8f)), composer, 6)

    // Prefix followed by the series name in bold
    composer.e(-686221146)
    val builder = E0.d_2.a_2(0, 1, null)
    builder.h(B0.h_2.a(StringResIds.seriesPrefix, composer, 0))
    builder.h(" ")
    // The style passed to k comes after the prefix and the space and before seriesName, and
    // nothing is appended afterwards, so only the name follows it.
    builder.k(E0.z_2(0L, 0L, J0.A_2.b.b(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, null,
        65531, null))
    builder.h(model.seriesName)
    // The builder is created and filled on every run of this function; nothing here stores
    // seriesText between runs.
    val seriesText = builder.l()
    composer.N()
    l1_2.c(seriesText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, composer, 0, 0,
        262142)
    composer.N()
    composer.O()
    composer.N()
    composer.N()
    if (Q.o_2.G()) {
        Q.o_2.R()
    }
    composer.w()?.a { nextComposer: l_2, _: Int ->
        RideSeriesHeader(model, nextComposer, F0_2.a(changed or 1))
    }
}

/**
 * Draws one centered, fill-width line of secondary text from usePublicTransportApp. Having no
 * parameters, it skips only when changed is exactly 0 and s() is true, so any nonzero changed
 * makes the body run.
 */
private fun UsePublicTransportAppBottom(parentComposer: l_2, changed: Int) {
    val composer = parentComposer.o(1898311450)
    if (changed == 0 && composer.s()) {
        composer.C()
    } else {
        if (Q.o_2.G()) {
            Q.o_2.S(1898311450, changed, -1,
                "com.example.feature.ride.creation.fragment.bottomsheetcontent.UsePublicTransportAppBottom (BookingContent.kt:259)")
        }
        val fillWidth = q_2.h(Modifier.a_6, 0f, 1, null)
        val centerAlign = P0.j_2.b.a()
        val text = B0.h_2.a(StringResIds.usePublicTransportApp, composer, 0)
        val textStyle = p0_2.a.c(composer, p0_2.b).c()
        l1_2.b(text, fillWidth, appColors(composer, 0).textSecondary, 0L, null, null, null, 0L, null, P0.j_2.h(centerAlign), 0L, 0,
            false, 0, 0, null, textStyle, composer, 48, 0, 65016)
        if (Q.o_2.G()) {
            Q.o_2.R()
        }
    }
    composer.w()?.a { nextComposer: l_2, _: Int ->
        UsePublicTransportAppBottom(nextComposer, F0_2.a(changed or 1))
    }
}
