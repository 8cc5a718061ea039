package app.di.provision

/** A module of the help menus' component; the menus take nothing from it. */
class DropInCompositionModule private constructor() {
    companion object {
        fun create() = DropInCompositionModule()
    }
}

/** A module of the help menus' component; the menus take nothing from it. */
class HbModule private constructor() {
    companion object {
        fun create() = HbModule()
    }
}
