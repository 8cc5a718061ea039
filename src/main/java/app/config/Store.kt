package app.config

/** The store the app was installed from, which is where updates are offered. */
enum class Store {
    GOOGLE_PLAY,
    DIRECT,
}
