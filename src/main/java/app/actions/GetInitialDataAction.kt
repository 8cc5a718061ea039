package app.actions

/** The ticket shop's loader under the name its dependencies take it by. */
typealias GetInitialDataAction = calrivik.data.InitialDataAction
