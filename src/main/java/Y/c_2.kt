/*
 * Casts the runtime's restartable lambda wrappers to (Composer, Int) -> Unit, so callers can
 * invoke them directly with a composer and changed flags.
 */
package Y

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** ComposableLambdaKt: a compiled composable lambda wrapped for restarts, as (Composer, Int). */
@Suppress("UNCHECKED_CAST")
object c_2 {
    fun c(key: Int, tracked: Boolean, block: Any): kotlin.jvm.functions.Function2<Composer, Int, Unit> =
        composableLambdaInstance(key, tracked, block) as kotlin.jvm.functions.Function2<Composer, Int, Unit>

    /**
     * Unlike c, remembers the wrapper in composer under key.
     */
    fun b(composer: Composer, key: Int, tracked: Boolean, block: Any): (Composer, Int) -> Unit =
        composableLambda(composer, key, tracked, block) as (Composer, Int) -> Unit
}
