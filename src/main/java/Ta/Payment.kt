// The payment graph and its formatting actions under the short package the credits screen imports.
package Ta

typealias PaymentGraph = app.bootstrap.PaymentGraph
typealias FormatMoneyAction = app.bootstrap.FormatMoneyAction
typealias FormatPaymentMethodAction = app.bootstrap.FormatPaymentMethodAction
