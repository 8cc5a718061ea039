package account

/** The account component (session and API), as the ride screen's component takes it. */
typealias AccountServiceLocator = app.account.AccountComponent
