package insets

internal sealed class InsetsFit {
    data object InsetsFitTop : InsetsFit() {
        override fun toString() = "Top"

        /**
         * Whatever is passed in, the result is always TopBottom.
         */
        fun combineWithBottom(insetsFitBottom: InsetsFitBottom): InsetsFit = TopBottom
    }

    data object InsetsFitBottom : InsetsFit() {
        override fun toString() = "Bottom"
    }

    data object TopBottom : InsetsFit() {
        override fun toString() = "TopBottom"
    }

    /** Both edges when the two differ, else this one. */
    operator fun plus(other: InsetsFit): InsetsFit = if (this == other) this else TopBottom

    fun of(other: InsetsFit): InsetsFit = this + other
    fun buildInsets(other: InsetsFit): InsetsFit = this + other

    /** Insets applied as padding, which is how every fit is applied to a view that is not a Space. */
    object Padding {
        fun of(fit: InsetsFit): InsetsFit = fit
    }

    companion object {
        val Top: InsetsFit get() = InsetsFitTop
        val Bottom: InsetsFit get() = InsetsFitBottom
        val All: InsetsFit get() = TopBottom
        /** The display cutout sits at the top edge, the navigation bar at the bottom. */
        val Cutout: InsetsFit get() = InsetsFitTop
        val Navigation: InsetsFit get() = InsetsFitBottom
    }
}
