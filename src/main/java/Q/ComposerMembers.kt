/*
 * Exposes Compose runtime calls under short names. The Composer extensions forward one-to-one, and
 * the objects stand in for the runtime's top-level functions. invokeComposable and readComposable
 * run a @Composable lambda as a (Composer, Int) function, which lets K_2 and v_2 call composables
 * from plain functions. Each o or e start needs its matching w or N end in the same composer.
 */
package Q

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// androidx.compose.runtime under its short names, as the compiled-Compose files call it.

typealias l_2 = Composer
typealias P0_2 = ScopeUpdateScope
typealias e_2 = Applier<*>
typealias l0_2<T> = MutableState<T>
typealias State<T> = androidx.compose.runtime.State<T>

// Composer members
fun Composer.o(key: Int): Composer = startRestartGroup(key)
/**
 * Closes the group that o opened. When the returned scope is not null, it is given the lambda that
 * re-runs the group through ScopeUpdateScope.a.
 */
fun Composer.w(): ScopeUpdateScope? = endRestartGroup()
fun Composer.e(key: Int) = startReplaceableGroup(key)
fun Composer.N() = endReplaceableGroup()
fun Composer.r() = startReusableNode()
fun <T> Composer.x(factory: () -> T) = createNode(factory)
fun Composer.H() = useNode()
fun Composer.O() = endNode()
/**
 * True while new groups are being inserted, as on first composition, rather than compared with the
 * groups already stored.
 */
fun Composer.l(): Boolean = inserting
fun Composer.s(): Boolean = skipping
fun Composer.C() = skipToGroupEnd()
fun Composer.u(): Applier<*> = applier
@OptIn(InternalComposeApi::class)
fun Composer.F(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.Q(value: Any?): Boolean = changed(value)
fun Composer.k(value: Any?): Boolean = changedInstance(value)
/**
 * The Boolean and Int overloads of changed are picked by parameter type, so c(true) and h(1)
 * compare without boxing.
 */
fun Composer.c(value: Boolean): Boolean = changed(value)
fun Composer.h(value: Int): Boolean = changed(value)
/**
 * Returns the slot's stored value, or Composer.Empty (see a()) when nothing has been remembered
 * yet; callers then compute the value and store it with I.
 */
fun Composer.f(): Any? = rememberedValue()
fun Composer.I(value: Any?) = updateRememberedValue(value)
fun <V, T> Composer.B(value: V, block: T.(V) -> Unit) = apply(value, block)
@OptIn(InternalComposeApi::class)
fun <T> Composer.t(key: CompositionLocal<T>): T = consume(key)

/** Composer.Companion: `a` stands for the companion itself, `a()` for Composer.Empty. */
val Composer.Companion.a: Composer.Companion get() = this
fun Composer.Companion.a(): Any = Empty

/** ScopeUpdateScope.updateScope */
fun ScopeUpdateScope.a(block: (Composer, Int) -> Unit) = updateScope(block)

/** ComposerKt: trace events. */
object o_2 {
    fun G(): Boolean = isTraceInProgress()
    fun S(key: Int, dirty1: Int, dirty2: Int, info: String) = traceEventStart(key, dirty1, dirty2, info)
    fun R() = traceEventEnd()
}

/** Updater: the updater of a node is its composer. */
object v1_2 {
    fun a(composer: Composer): Composer = composer
    fun <T, V> c(composer: Composer, value: V, block: T.(V) -> Unit) {
        // Stores value and runs block on the node only while inserting or when value differs from
        // the last value set.
        androidx.compose.runtime.Updater<T>(composer).set(value, block)
    }
}

/** SnapshotStateKt */
object g1_2 {
    /**
     * The structural policy is used when bit 2 of mask is set or policy is null. For example, mask
     * 2 with any policy gives structural, and mask 0 with a given policy keeps that policy; marker
     * is not read.
     */
    fun <T> j(value: T, policy: SnapshotMutationPolicy<T>?, mask: Int, marker: Any?): MutableState<T> =
        mutableStateOf(value, if (mask and 2 != 0 || policy == null) structuralEqualityPolicy() else policy)

    fun <T> q(block: () -> T): Flow<T> = snapshotFlow(block)

    /**
     * Copies the array's elements, in order, into a new snapshot list.
     */
    fun <T> g(elements: Array<T>): SnapshotStateList<T> = mutableStateListOf(*elements)
}

/** EffectsKt */
object K_2 {
    /**
     * changed is not read; the block is cancelled and launched again when key changes between
     * compositions.
     */
    fun c(key: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) { LaunchedEffect(key, block) }
}

/** CompositionLocalKt */
object v_2 {
    /**
     * content runs under the provided value, wrapped by composable so it receives the composer
     * that is current at that point.
     */
    fun a(value: ProvidedValue<*>, content: (Composer, Int) -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) { CompositionLocalProvider(value, content = composable(content)) }
}

/**
 * Runs a @Composable lambda in the given composer as the (Composer, Int) function it compiles to.
 * The lambda builds its own call, so changed is 0: nothing is known about its arguments.
 */
@Suppress("UNCHECKED_CAST")
fun invokeComposable(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}

/** Same for a @Composable lambda that gives a value. */
@Suppress("UNCHECKED_CAST")
fun <T> readComposable(composer: Composer, content: @Composable () -> T): T =
    (content as (Composer, Int) -> T).invoke(composer, 0)

/** A compiled composable lambda as a @Composable one. */
fun composable(content: (Composer, Int) -> Any?): @Composable () -> Unit = { content(currentComposer, 0) }
