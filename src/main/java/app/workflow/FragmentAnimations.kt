/*
 * Holds the four animation resource ids that a fragment transaction's custom animations take. Both
 * constructors are private, so the only instances are the three companion presets. standard and
 * modal set all four workflow animations; exitOnly uses the two-argument constructor and sets only
 * an exit animation.
 */
package app.workflow

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes
import navigator.R

/**
 * Fragment transition animations for workflow screens.
 */
data class FragmentAnimations private constructor(
    @AnimatorRes @AnimRes val enter: Int,
    @AnimatorRes @AnimRes val exit: Int,
    @AnimatorRes @AnimRes val popEnter: Int,
    @AnimatorRes @AnimRes val popExit: Int
) {
    /**
     * Leaves popEnter and popExit at 0, which the fragment framework reads as no animation.
     */
    private constructor(
        @AnimatorRes @AnimRes enter: Int,
        @AnimatorRes @AnimRes exit: Int
    ) : this(enter, exit, 0, 0)

    companion object {
        val standard = FragmentAnimations(
            enter = R.anim.workflow_enter,
            exit = R.anim.workflow_exit,
            popEnter = R.anim.workflow_pop_enter,
            popExit = R.anim.workflow_pop_exit
        )

        /**
         * Used when adding or pushing a workflow
         */
        val modal = FragmentAnimations(
            enter = R.anim.workflow_enter,
            exit = R.anim.workflow_exit,
            popEnter = R.anim.workflow_pop_enter,
            popExit = R.anim.workflow_pop_exit
        )

        /**
         * Exit animation only, used when resetting the workflow
         */
        val exitOnly = FragmentAnimations(
            enter = 0,
            exit = R.anim.workflow_pop_exit
        )
    }
}
