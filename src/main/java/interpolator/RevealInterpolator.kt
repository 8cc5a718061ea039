package interpolator

import android.view.animation.Interpolator

/** Starts slowly and speeds up, so the splash screen's circle closes with a quick finish. */
class RevealInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = input * input * input
}
