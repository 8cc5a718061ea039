package app.config

/** The app's configuration as the build supplies it. */
interface ConfigSource {
    val store: Store
    val environment: BuildEnvironment
    val features: Set<*>
}
