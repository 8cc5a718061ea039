package ui.insets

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
}
