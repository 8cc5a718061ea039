package network

/** The API client's module, as the ride screen's component takes it. */
typealias NetworkServiceLocator = app.di.provision.UserModule
