package mapdata

/** The bootstrap data the screens' components take. */
typealias MapModule = y9.MapModule
