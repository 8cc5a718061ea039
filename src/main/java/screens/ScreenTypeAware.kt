package screens

/** A fragment that tells which kinds of screen it is. */
interface ScreenTypeAware {
    val screenTypes: Set<ScreenType>
}
