package legal

/** The legal states that keep a screen from being used until they are resolved: the kinds of screen the activity tells apart. */
typealias LegalPage = screens.ScreenType
