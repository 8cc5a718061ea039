package jobs

/** The analytics event a map button reports when it is used. */
typealias Disposable = tracking.ServiceType
